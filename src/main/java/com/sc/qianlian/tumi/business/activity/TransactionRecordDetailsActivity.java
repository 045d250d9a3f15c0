/*
 * Shows the detail screen for one record, either a withdrawal or an ordinary transaction, chosen
 * by the "name" extra. onActivityCreate inflates the layout, binds the views and starts the
 * progress indicator. initView reads the "id" extra, picks the section to show and fires
 * getApplyMoneyData or getData. Both requests fill text views on success, reveal the llErro panel
 * when the response has no info or fails, and dismiss the progress in onFinished. The refresh
 * control repeats the same choice of request, so the id field read in initView is shared by the
 * first load and every retry.
 */
package com.sc.qianlian.tumi.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.bean.ApplyMoneyDetailsBean;
import com.sc.qianlian.tumi.business.bean.TransactionRecordDetailsBean;
import com.sc.qianlian.tumi.business.bean.WithdrawalRecordBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;

public class TransactionRecordDetailsActivity extends BaseActivity {

    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_way)
    TextView tvWay;
    @Bind(R.id.tv_sub_price)
    TextView tvSubPrice;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_order_sn)
    TextView tvOrderSn;
    @Bind(R.id.tv_refresh)
    TextView tvRefresh;
    @Bind(R.id.ll_erro)
    LinearLayout llErro;
    @Bind(R.id.qq)
    TextView qq;
    /**
     * Record id taken from the "id" extra; -1 means the extra was missing. Both requests send this
     * id as their key.
     */
    private int id;
    @Bind(R.id.ll_liushui)
    LinearLayout llLiushui;
    @Bind(R.id.tv_sn)
    TextView tvSn;
    @Bind(R.id.tv_tixian_time)
    TextView tvTixianTime;
    @Bind(R.id.tv_bank)
    TextView tvBank;
    @Bind(R.id.tv_bank_card)
    TextView tvBankCard;
    @Bind(R.id.tv_blance)
    TextView tvBlance;
    @Bind(R.id.ll_tixian)
    LinearLayout llTixian;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_reason)
    TextView tvReason;
    @Bind(R.id.rl_reason)
    RelativeLayout rlReason;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_transaction_record_details);
        ButterKnife.bind(this);
        // The matching dismissProgress happens in the onFinished callbacks of the two requests.
        showProgress();
    }

    @Override
    protected void initView() {
        // Start with the error panel hidden, so no error state shows before the first response
        // arrives.
        llErro.setVisibility(View.GONE);
        id = getIntent().getIntExtra("id", -1);
        // Without an id there is nothing to request, so the screen closes at once and a toast asks
        // the user to refresh.
        if (id == -1) {
            finish();
            NToast.show("参数错误，请刷新重试！");
            return;
        }
        String name = getIntent().getStringExtra("name");
        setTitle(name);
        // For the withdrawal title, the record arrives as a parcelable "bean", and the fields are
        // filled straight from it. The server request then overwrites the time, bank and amount
        // with fresh values. The number, status and fail reason come only from the parcelable.
        if (name.equals("提现详情")) {
            WithdrawalRecordBean.InfoBean bean = getIntent().getParcelableExtra("bean");
            tvSn.setText("" + bean.getId());
            tvTime.setText("" + bean.getCreate_ti());
            tvBank.setText("");
            tvBlance.setText("¥" + bean.getPrice());
            tvStatus.setText("" + bean.getStatus());

            // The reason row is made visible only for a non-empty fail reason; otherwise it keeps
            // the visibility set in the layout.
            if (bean.getFail_Reason() != null && !bean.getFail_Reason().equals("")) {
                rlReason.setVisibility(View.VISIBLE);
                tvReason.setText("" + bean.getFail_Reason());
            }
            llTixian.setVisibility(View.VISIBLE);
            llLiushui.setVisibility(View.GONE);
            getApplyMoneyData();


        } else {
            llTixian.setVisibility(View.GONE);
            llLiushui.setVisibility(View.VISIBLE);
            getData();

        }

        setBack();
        // Giving the error panel a listener makes it clickable, so taps on it are consumed instead
        // of reaching the views behind it.
        llErro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvRefresh.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {


                showProgress();
                // The title is read again from the intent, with the constant on the left, so the
                // retry picks the same request that initView did.
                if ("提现详情".equals(getIntent().getStringExtra("name"))) {
                    getApplyMoneyData();
                } else {
                    getData();
                }
            }
        });


    }

    /**
     * Loads an ordinary transaction by id. Success with data and info fills the head image, name,
     * order number, amount, subject, time and pay type. Missing data or info is treated like an
     * error and shows llErro.
     */
    private void getData() {
        ApiManager.getTransactionRecordDetails(id, new OnRequestSubscribe<BaseBean<TransactionRecordDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<TransactionRecordDetailsBean> bean) {
                llErro.setVisibility(View.GONE);
                TransactionRecordDetailsBean data = bean.getData();
                if (data != null && data.getInfo() != null) {

                    GlideLoad.GlideLoadCircleHead(data.getInfo().getImg(), ivHead);
                    // Concatenating with "" turns numbers into text; a null value would appear as
                    // the word null.
                    tvName.setText("" + data.getInfo().getU_name());
                    tvOrderSn.setText("" + data.getInfo().getOrdersn());
                    tvPrice.setText("" + data.getInfo().getMoney());
                    tvSubPrice.setText("" + data.getInfo().getSubject());
                    tvTixianTime.setText("" + data.getInfo().getCreated_at());
                    tvWay.setText(data.getInfo().getPaytype());

                } else {
                    llErro.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                llErro.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }


    /**
     * Loads withdrawal details by id, filling the order code, subject, both time fields, the two
     * account names and the amount prefixed with the yuan sign. As in getData, absent data or info
     * reveals llErro.
     */
    private void getApplyMoneyData() {
        ApiManager.getApplyMoneyDetails(id, new OnRequestSubscribe<BaseBean<ApplyMoneyDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<ApplyMoneyDetailsBean> bean) {
                llErro.setVisibility(View.GONE);
                ApplyMoneyDetailsBean data = bean.getData();

                if (data != null && data.getInfo() != null) {
                    tvOrderSn.setText("" + data.getInfo().getCode());
                    tvSubPrice.setText("" + data.getInfo().getSubject());
                    tvTime.setText("" + data.getInfo().getCreate_ti());
                    tvBank.setText("" + data.getInfo().getAli_name());
                    tvBankCard.setText("" + data.getInfo().getName());
                    tvTixianTime.setText("" + data.getInfo().getCreate_ti());
                    tvBlance.setText("¥" + data.getInfo().getPrice());


                } else {
                    llErro.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                llErro.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }
}
