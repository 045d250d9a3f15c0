/*
 * Runs the first, SMS-verified step of three account changes, chosen by the "type" extra: setting
 * the pay password, changing the login password or rebinding the phone. initView shows the stored
 * mobile number masked, sets the title and wires the controls. getYZM requests a code for that
 * mobile and saves the returned sms_token. The next button sends the typed code, together with the
 * saved token, to the step call matching type. Each successful step opens
 * UpBindingPhoneNextActivity with the same type and closes this screen, so a code should be
 * requested before the step call reads the token.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SMSCodeUtil;
import com.sc.qianlian.tumi.business.util.SPUtil;

/**
 * 改绑手机号
 */

public class UpBindingPhoneActivity extends BaseActivity {

    @Bind(R.id.ed_phone)
    TextView edPhone;
    @Bind(R.id.ed_phone_yzm)
    EditText edPhoneYzm;
    @Bind(R.id.tv_send)
    TextView tvSend;
    @Bind(R.id.ll_yzm)
    LinearLayout llYzm;
    @Bind(R.id.tv_url)
    TextView tvUrl;
    @Bind(R.id.tv_next)
    TextView tvNext;
    /**
     * Phone number read from SPUtil. It is used both for the masked display and as the target of
     * getYZM.
     */
    private String mobile;
    private int type;//1: pay password, 3: login password, otherwise: change phone

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_up_binding_phone);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // A missing extra gives -1, which falls through to the phone-rebinding branch below.
        type = getIntent().getIntExtra("type", -1);
        mobile = (String) SPUtil.get("mobile", SPUtil.Type.STR);
        // Keeps the first three and last four digits and masks the middle four, e.g. 13812345678
        // becomes 138****5678. A string with no run of eleven digits is shown unchanged.
        edPhone.setText(mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        if (type == 1) {
            setTitle("设置支付密码");
            tvUrl.setVisibility(View.GONE);
        } else if (type == 3) {
            setTitle("修改登录密码");
            tvUrl.setVisibility(View.GONE);

        } else {
            setTitle("改绑手机号");
            // Only the rebinding flow shows tvUrl.
            tvUrl.setVisibility(View.VISIBLE);
        }
        setBack();
        tvSend.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                getYZM();
            }
        });
        edPhoneYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The next button's colour only signals whether a code has been typed; the click
                // handler still checks for an empty code itself.
                if (!TextUtils.isEmpty(edPhoneYzm.getText().toString())) {
                    tvNext.setBackgroundResource(R.drawable.bg_green_radius20);
                } else {
                    tvNext.setBackgroundResource(R.drawable.bg_gray_radius20);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edPhoneYzm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llYzm.setBackgroundResource(R.drawable.bg_stroke_green_radius20);
                    // While the field is focused, the send button turns green only if its label is
                    // one of the two request prompts. Any other label keeps its current
                    // background.
                    if (tvSend.getText().toString().equals("获取验证码"))
                        tvSend.setBackgroundResource(R.drawable.bg_green_binding_send_yzm);
                    if (tvSend.getText().toString().equals("重新获取验证码"))
                        tvSend.setBackgroundResource(R.drawable.bg_green_binding_send_yzm);
                } else {
                    // Losing focus always greys both the field frame and the send button, whatever
                    // the label.
                    llYzm.setBackgroundResource(R.drawable.bg_stroke_gray_radius20);
                    tvSend.setBackgroundResource(R.drawable.bg_gray_binding_send_yzm);

                }
            }
        });


        tvNext.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Empty input stops here with a toast; otherwise the code goes to the step call
                // for the current type.
                if (!TextUtils.isEmpty(edPhoneYzm.getText().toString())) {

                    if (type == 1) {
                        setPayPwdOne(edPhoneYzm.getText().toString());

                    } else if (type == 3) {
                        set_login_password_one(edPhoneYzm.getText().toString());

                    } else {
                        change(edPhoneYzm.getText().toString());
                    }


                } else {
                    NToast.show("验证码不能为空");
                }

            }
        });


    }

    /**
     * Requests an SMS code for the stored mobile; an empty mobile stops before any request is
     * made. On success it calls SMSCodeUtil.check with 2 for the pay-password flow and 3 for the
     * others, and starts the countdown on tvSend. It then stores the response data as sms_token
     * for the step calls and toasts the server message.
     */
    private void getYZM() {
        if (!TextUtils.isEmpty(mobile)) {
            showProgress();
            ApiManager.getYzm(mobile, -1, 2, new OnRequestSubscribe<BaseBean>() {
                @Override
                public void onSuccess(BaseBean bean) {
                    if (type == 1)
                        SMSCodeUtil.check(2, false);
                    else
                        SMSCodeUtil.check(3, false);
                    SMSCodeUtil.startCountdown(tvSend, 0);
                    SPUtil.put("sms_token", bean.getData());
                    NToast.show(bean.getMessage());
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
        } else {
            NToast.show("您的手机号不正确，请检查一下再尝试~");
        }
    }


    /**
     * Pay-password step: sends the code with the saved sms_token. Success forwards type to
     * UpBindingPhoneNextActivity and finishes this screen. Failure keeps this screen open, so the
     * user can retry.
     */
    private void setPayPwdOne(String code) {
        showProgress();
        ApiManager.setPayPwdOne(code, (String) SPUtil.get("sms_token", SPUtil.Type.STR), new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {

                Intent intent = new Intent(UpBindingPhoneActivity.this, UpBindingPhoneNextActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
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


    /**
     * Login-password counterpart of setPayPwdOne, differing only in the API call.
     */
    private void set_login_password_one(String code) {
        showProgress();
        ApiManager.set_login_password_one(code, (String) SPUtil.get("sms_token", SPUtil.Type.STR), new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {

                Intent intent = new Intent(UpBindingPhoneActivity.this, UpBindingPhoneNextActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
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

    /**
     * Phone-rebinding counterpart, used for every type other than 1 and 3.
     */
    private void change(String code) {
        showProgress();
        ApiManager.changePhoneOne(code, (String) SPUtil.get("sms_token", SPUtil.Type.STR), new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {

                Intent intent = new Intent(UpBindingPhoneActivity.this, UpBindingPhoneNextActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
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
