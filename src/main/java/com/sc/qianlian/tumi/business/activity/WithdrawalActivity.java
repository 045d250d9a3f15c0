/*
 * Screen that moves money out of the account: either an Alipay withdrawal or, when the isZhuanchu
 * extra is set, a transfer out of the deposit balance. initView adapts the labels to the mode. In
 * withdrawal mode it loads the balance and the selected account through getData; in transfer mode
 * it takes the balance from the intent. An amount watcher keeps the entry within that balance. The
 * submit button asks for a password in an InputPwdPop, then calls post or zhuanchu. Both requests
 * close the screen on success and broadcast a REFRESH event.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.bean.AliAccountBean;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.callback.GetPwdCallBack;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.NumberUtil;
import com.sc.qianlian.tumi.business.widget.pop.InputPwdPop;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawalActivity extends BaseActivity {

    /**
     * Request code sent to the account chooser, which onActivityResult checks before reading a
     * returned account.
     */
    private int REQUSECODE = 777;
    @Bind(R.id.iv_bank)
    ImageView ivBank;
    @Bind(R.id.tv_bank)
    TextView tvBank;
    @Bind(R.id.mtv_title)
    TextView mtv_title;
    @Bind(R.id.tv_bank_card)
    TextView tvBankCard;
    @Bind(R.id.ed_price)
    EditText edPrice;
    @Bind(R.id.tv_blance)
    TextView tvBlance;
    @Bind(R.id.tv_sumbit)
    TextView tvSumbit;
    @Bind(R.id.rl_choose)
    RelativeLayout rlChoose;
    @Bind(R.id.tv_null_bank)
    TextView tvNullBank;
    @Bind(R.id.ll_bank)
    LinearLayout llBank;
    /**
     * Id of the chosen Alipay account. -1 means none is chosen, and the submit handler refuses to
     * withdraw in that case. It is set either from the list response or from the chooser result.
     */
    private int yid = -1;
    /**
     * Upper limit for the typed amount. It comes from the server balance in withdrawal mode, or
     * from the "price" extra in transfer mode.
     */
    private String money;
    /**
     * Account last returned by the chooser, kept so its id and names can fill the screen.
     */
    private AliAccountBean.InfoBean bean;
    /**
     * Selects transfer-out mode, which skips account selection and posts to zhuanChu instead of
     * the withdrawal endpoint.
     */
    private boolean isZhuanchu;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdrawal);
        ButterKnife.bind(this);
        // Registration is undone in onDestroy; while it lasts, REFRESH and REFRESHBANKCARD events
        // reload the data.
        EventBusUtil.register(this);
        showProgress();
    }

    @Override
    protected void initView() {

        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        setTitle("提现");
        setBack();
        isZhuanchu=getIntent().getBooleanExtra("isZhuanchu",false);
        edPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only while there is text, so an empty amount never opens
                // the password prompt.
                if (!TextUtils.isEmpty(edPrice.getText().toString())) {

                    tvSumbit.setBackground(getResources().getDrawable(R.drawable.bg_green_radius20));
                    tvSumbit.setClickable(true);
                } else {
                    tvSumbit.setBackground(getResources().getDrawable(R.drawable.bg_gray_radius20));
                    tvSumbit.setClickable(false);
                }
                // When the typed value compares as larger than the balance, the last character is
                // dropped. Because setText fires this watcher again, trimming repeats until the
                // value no longer exceeds the balance. For example, with a balance of "50", typing
                // "500" is cut back to "50".
                if (NumberUtil.A_compare_B(edPrice.getText().toString(), money) > 0) {
                    NToast.show("超过可提现最大值，请核对...");
                    edPrice.setText(edPrice.getText().toString().substring(0,edPrice.getText().toString().length()-1));
                    // The trimmed setText resets the cursor, so it is moved to the end to let
                    // typing continue there.
                    edPrice.setSelection(edPrice.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvSumbit.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Withdrawal mode needs both an account and an amount; transfer mode needs only an
                // amount. Either path sends the password from the popup straight to the request.
                if(!isZhuanchu){
                    if (yid == -1) {
                        NToast.show("请选择要提现的支付宝");
                    } else if (!TextUtils.isEmpty(edPrice.getText().toString())) {
                        new InputPwdPop(WithdrawalActivity.this, new GetPwdCallBack() {
                            @Override
                            public void onResult(String pwd) {
                                post(pwd);
                            }
                        }).show();
                    } else {
                        NToast.show("请输入需要提现的金额");
                    }
                }else {
                    if (!TextUtils.isEmpty(edPrice.getText().toString())) {
                        new InputPwdPop(WithdrawalActivity.this, new GetPwdCallBack() {
                            @Override
                            public void onResult(String pwd) {
                                zhuanchu(pwd);
                            }
                        }).show();
                    } else {
                        NToast.show("请输入需要转出的金额");
                    }
                }

            }
        });

        rlChoose.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // The current yid is passed to the chooser, and the pick comes back through
                // onActivityResult under REQUSECODE.
                IntentManager.startChooseAliAccountActivity(WithdrawalActivity.this, yid, REQUSECODE);
            }
        });
        // Transfer mode issues no list request, so it must dismiss the progress shown at creation
        // itself. Withdrawal mode leaves that to getData's onFinished.
        if(isZhuanchu){
            setTitle("转出保证金");
            mtv_title.setText("转出金额");
            tvSumbit.setText("确认转出");
            rlChoose.setVisibility(View.GONE);
            money=getIntent().getStringExtra("price");
            tvBlance.setText("保证金余额"+money+"元");
            dismissProgress();
        }else {
            getData();
        }

    }

    /**
     * Fetches the balance, the button label and the account list. It also runs again on refresh
     * events, so each call overwrites money and the displayed account.
     */
    private void getData() {
        ApiManager.getAliAccountList(-1, -1, -1, new OnRequestSubscribe<BaseBean<AliAccountBean>>() {
            @Override
            public void onSuccess(BaseBean<AliAccountBean> bean) {
                money = bean.getData().getMoney();
                tvBlance.setText("可用余额 " + bean.getData().getMoney() + "元");
                tvSumbit.setText(bean.getData().getButton() + "");
                // A missing or empty list shows the no-account hint and hides the account row,
                // leaving yid unchanged.
                if (bean.getData().getInfo() == null || bean.getData().getInfo().size() <= 0) {
                    ivBank.setVisibility(View.GONE);
                    llBank.setVisibility(View.GONE);
                    tvNullBank.setVisibility(View.VISIBLE);
                } else {
                    llBank.setVisibility(View.VISIBLE);
                    tvNullBank.setVisibility(View.GONE);
                    ivBank.setVisibility(View.VISIBLE);
                    // yid comes from the response's ids value, not from the entry with selection 1
                    // that the loop below displays.
                    yid = bean.getData().getIds();
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        // Each entry flagged with selection 1 writes the labels, so if several are
                        // flagged the last one shown wins.
                        if (bean.getData().getInfo().get(i).getSelection() == 1) {
                            tvBank.setText("" + bean.getData().getInfo().get(i).getAli_name());
                            tvBankCard.setText("" + bean.getData().getInfo().get(i).getName());
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onFinished() {
                // Runs whether the request succeeds or fails, so the progress never stays up;
                // errors are otherwise ignored here.
                dismissProgress();
            }
        });
    }

    /**
     * Submits the withdrawal with the typed amount, the password and yid, and keeps progress shown
     * until the call finishes.
     */
    private void post(String pwd) {
        showProgress();
        ApiManager.postApplyMoneyByAli(edPrice.getText().toString(), pwd, yid, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                NToast.show(bean.getMessage());
                // The screen closes before REFRESH is sent, so other subscribers reload balances
                // that reflect this withdrawal.
                finish();
                EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH));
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
    /**
     * Same flow as post, but for the deposit transfer, which carries no account id.
     */
    private void zhuanchu(String pwd) {
        showProgress();
        ApiManager.zhuanChu(edPrice.getText().toString(),pwd, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                NToast.show(bean.getMessage());
                finish();
                EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH));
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result for this screen's request is used; a cancelled chooser keeps the
        // current account.
        if (resultCode == RESULT_OK && requestCode == REQUSECODE) {
            llBank.setVisibility(View.VISIBLE);
            tvNullBank.setVisibility(View.GONE);
            ivBank.setVisibility(View.VISIBLE);
            bean = data.getParcelableExtra("bean");
            // Replaces whichever id getData set, so the next submit uses the picked account.
            yid = bean.getId();
            tvBank.setText("" + bean.getAli_name());
            tvBankCard.setText("" + bean.getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onActivityCreate; the unbind then nulls the view fields
        // through the view binder's unbind.
        EventBusUtil.unregister(this);
        ButterKnife.unbind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event event) {
        // A null event is ignored, and both codes lead to the same reload.
        if (event == null) return;

        // Any exception from reading the code or reloading is swallowed, so a bad event cannot
        // crash the main thread.
        try {
            switch (event.getCode()) {
                case EventCode.REFRESH:
                    getData();
                    break;
                case EventCode.REFRESHBANKCARD:
                    getData();
                    break;
            }
        } catch (Exception e) {

        }
    }

}
