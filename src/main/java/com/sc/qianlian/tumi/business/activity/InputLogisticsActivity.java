/*
 * Lets the user pick a logistics company and enter a tracking number for the value in the
 * "cid_str" extra, then submits them. initView checks the extra and starts getLogisticsData, which
 * fills list. The choose row opens a ChooseWuLiuPop over list, and its callback sets logistics_id
 * and the displayed name. Submit calls post, which sends cid_str, logistics_id and the number; on
 * success it finishes the screen and sends a refresh event.
 */
package com.sc.qianlian.tumi.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.bean.WuLiuBean;
import com.sc.qianlian.tumi.business.callback.ChangeNumListener;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.widget.pop.ChooseWuLiuPop;

import java.util.List;

public class InputLogisticsActivity extends BaseActivity {
    @Bind(R.id.ed_num)
    EditText edNum;
    @Bind(R.id.parent)
    LinearLayout parent;
    @Bind(R.id.tv_sumbit)
    TextView tvSumbit;
    @Bind(R.id.ll_num)
    LinearLayout ll_num;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.rl_choose)
    RelativeLayout rl_choose;
    /**
     * Null until getLogisticsData succeeds. Until then the choose row shows a wait message instead
     * of opening the popup.
     */
    private List<WuLiuBean> list;
    private String cid_str;
    /**
     * -1 means no company has been chosen yet, and 0 is the choice that needs no tracking number.
     * Any other value is the type passed back by the popup.
     */
    int logistics_id=-1;
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_input_logistics);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        cid_str = getIntent().getStringExtra("cid_str");
        // An unusable cid_str ends the screen before any listener or request is set up.
        if (!SafeUtil.isStrSafe(cid_str)) {
            NToast.show("订单配置出错啦~");
            finish();
            return;
        }
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        setBack();
        setTitle("填写物流");
        tvSumbit.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Posts only once a company is chosen and, unless logistics_id is 0, the number
                // passes isStrSafe. For example, id 0 with an empty field posts, id 5 with an
                // empty field does nothing, and -1 never posts.
                if (logistics_id != -1 && (logistics_id == 0 || SafeUtil.isStrSafe(edNum.getText().toString()))) {
                    post();
                }
            }
        });

        rl_choose.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                if (list!=null) {
                    new ChooseWuLiuPop(InputLogisticsActivity.this, list,tv_name.getText().toString(), new ChangeNumListener() {
                        @Override
                        public void onNumChange(String formatNumber, int type) {
                            logistics_id=type;
                            // Hides the number row for company 0, matching the submit check that
                            // skips the number for it.
                            ll_num.setVisibility(logistics_id==0?View.GONE:View.VISIBLE);
                            tv_name.setText(formatNumber);
                        }
                    }).setShowWithView(parent);
                }else
                    NToast.show("正在获取物流公司信息，请稍等...");
            }
        });


        getLogisticsData();
    }

    private void getLogisticsData() {
        ApiManager.getWuLiu(new OnRequestSubscribe<BaseBean<List<WuLiuBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<WuLiuBean>> data) {
                // This is the only place list is set. If the request fails, list stays null, and
                // the popup cannot open while this screen is open.
                list = data.getData();
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
            }
        });
    }


    private void post() {
        showProgress();
        ApiManager.sendGoods(cid_str,logistics_id, edNum.getText().toString(), new OnRequestSubscribe<com.sc.qianlian.tumi.business.net.base.BaseBean>() {
            @Override
            public void onSuccess(com.sc.qianlian.tumi.business.net.base.BaseBean data) {
                NToast.show(data.getMessage());
                finish();
                // Only a successful post sends the REFRESHMARKETORDE event.
                EventBusUtil.sendEvent(new Event<>(EventCode.REFRESHMARKETORDE));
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
