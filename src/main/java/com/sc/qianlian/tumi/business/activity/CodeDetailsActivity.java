/*
 * Shows the details of one past voucher redemption. initView reads the record id from the intent,
 * closes the screen when it is missing and otherwise sets up the title bar and requests the
 * record; the success callback fills the avatar and text fields. The spinner started in
 * onActivityCreate is hidden when the request ends or when the id check fails.
 */
package com.sc.qianlian.tumi.business.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.bean.CodeHistoryDetailsBean;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;

/**
 * 历史核销记录 详情
 */

public class CodeDetailsActivity extends BaseActivity {


    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_way)
    TextView tvWay;
    @Bind(R.id.tv_goods_name)
    TextView tvGoodsName;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_code)
    TextView tvCode;
    @Bind(R.id.tv_finish_price)
    TextView tvFinishPrice;
    /**
     * Record id from the "id" extra; -1 marks it as absent.
     */
    private int id;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_code_details);
        ButterKnife.bind(this);
        showProgress();
    }

    @Override
    protected void initView() {
        id = getIntent().getIntExtra("id", -1);
        if (id == -1) {
            NToast.show("券码信息有误~");
            // The spinner from onActivityCreate is still showing here, and the early return skips
            // the request whose finish would otherwise hide it.
            dismissProgress();
            finish();
            return;
        }
        setBack();
        setTitle("券码详情");
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        getData();
    }

    private void getData() {
        ApiManager.getCodeHistoryDetails(id, new OnRequestSubscribe<BaseBean<CodeHistoryDetailsBean>>() {

            @Override
            public void onSuccess(BaseBean<CodeHistoryDetailsBean> data) {
                // A response without data leaves every field as laid out, with no message.
                if (data.getData() != null) {
                    GlideLoad.GlideLoadCircle(data.getData().getUser_head(), ivHead);
                    // Concatenating with "" turns each value into text, so a null value shows as
                    // "null".
                    tvName.setText("" + data.getData().getUser_nickname());
                    tvPrice.setText("" + data.getData().getPrice_a());
                    tvWay.setText("" + data.getData().getVerify_type());
                    tvGoodsName.setText("" + data.getData().getGoods_name());
                    tvTime.setText("" + data.getData().getConsume_time());
                    tvCode.setText("" + data.getData().getCode());
                    tvFinishPrice.setText("" + data.getData().getPrice_b());
                }

            }

            @Override
            public void onError(Exception e) {
                // On failure only a toast appears and the fields stay as laid out.
                NToast.parsingException(e);

            }

            @Override
            public void onFinished() {

                dismissProgress();
            }
        });
    }
}
