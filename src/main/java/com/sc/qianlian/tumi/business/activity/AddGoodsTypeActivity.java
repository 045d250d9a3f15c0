/*
 * Screen for creating a goods category or editing an existing one. initView fills the title field
 * and the enabled/disabled toggle from a GoodsTypeListBean passed in the intent, or from a fresh
 * bean when none was passed. The text watcher and the status toggle write every edit straight into
 * that bean. The save button then sends the bean through add() or up(). On success either request
 * broadcasts a REFRESH event and closes the screen.
 */
package com.sc.qianlian.tumi.business.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.bean.GoodsTypeListBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SafeUtil;

public class AddGoodsTypeActivity extends BaseActivity {

    @Bind(R.id.ed_title)
    EditText edTitle;
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    /**
     * The single source of the values that are sent: the edit field and the status icon update it
     * directly, and add() and up() read their arguments from it.
     */
    private GoodsTypeListBean bean;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_goods_type);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // A null result here means create mode, and it also picks the title on the next line.
        bean = getIntent().getParcelableExtra("bean");
        setBack();
        setTitle(bean == null ? "添加分类" : "编辑分类");
        if(bean==null){
            bean = new GoodsTypeListBean();
        }
        tv_right.setText("保存");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // A bean with a nonzero id is treated as an existing category and updated by id;
                // any other bean is added as a new category.
                if(bean.getId()!=0){
                    up();
                }else{
                    add();
                }
            }
        });
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        edTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher is attached before the prefill below, so the setText there also
                // fires it and writes the same title back into the bean.
                bean.setTitle(edTitle.getText().toString());
            }
        });
        if(bean!=null){
            if (SafeUtil.isStrSafe(bean.getTitle())) {
                edTitle.setText(bean.getTitle() + "");
            }
            // Only status 1 shows as enabled; 0 or any other value shows as disabled.
            if (bean.getStatus() == 1) {
                tvStatus.setText("（启用）");
                ivStatus.setBackgroundResource(R.mipmap.icon_onselect);
            } else {
                tvStatus.setText("（停用）");
                ivStatus.setBackgroundResource(R.mipmap.icon_offselct);
            }
            ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips between 1 and 0 and keeps the label and icon in step. A bean holding
                    // some other value, such as 2, becomes 1 on the first tap.
                    if (bean.getStatus() == 1) {
                        bean.setStatus(0);
                        tvStatus.setText("（停用）");
                        ivStatus.setBackgroundResource(R.mipmap.icon_offselct);
                    } else {
                        bean.setStatus(1);
                        tvStatus.setText("（启用）");
                        ivStatus.setBackgroundResource(R.mipmap.icon_onselect);
                    }
                }
            });
        }

    }

    private void add() {
        showProgress();
        // Sends the status and title as they are now in the bean; a progress indicator stays up
        // until onFinished.
        ApiManager.addGoodsType(bean.getStatus(), bean.getTitle(), new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                // The REFRESH event lets other screens reload their category list before this
                // screen finishes.
                EventBusUtil.sendEvent(new Event(EventCode.REFRESH));
                NToast.show(result.getMessage());
                finish();
            }

            @Override
            public void onError(Exception e) {
                // On failure the screen stays open with the entered values, so the user can save
                // again.
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    private void up() {
        showProgress();
        // Same flow as add(), except that the bean's id is also sent to identify the category
        // being changed.
        ApiManager.upGoodsType(bean.getId(), bean.getStatus(), bean.getTitle(), new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                EventBusUtil.sendEvent(new Event(EventCode.REFRESH));
                NToast.show(result.getMessage());
                finish();
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }


}
