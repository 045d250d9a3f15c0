/*
 * One screen runs in one of two forms, chosen by the integer "type" extra: entering a
 * six-character password twice, or entering a phone number with an SMS code. initView sets
 * visibility and labels for the chosen form. It then wires focus listeners that swap stroke
 * backgrounds, and text watchers that record in boo1–boo4 which fields are non-empty. tvNext reads
 * those flags to validate before calling setPayPwd, set_login_password_two or change. getYZM
 * requests a code and stores the returned sms token in SPUtil, and change reads that token back,
 * so a code must be fetched before binding.
 */
package com.sc.qianlian.tumi.business.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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
import com.sc.qianlian.tumi.business.util.Md5Util;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SMSCodeUtil;
import com.sc.qianlian.tumi.business.util.SPUtil;
import com.sc.qianlian.tumi.business.widget.dialog.WaringDialog;

public class UpBindingPhoneNextActivity extends BaseActivity {
    /**
     * These fields are null until ButterKnife.bind in onActivityCreate has run the generated
     * ViewBinder.
     */
    @Bind(R.id.ed_phone)
    EditText edPhone;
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
    @Bind(R.id.ed_repwd)
    EditText edRepwd;
    @Bind(R.id.ed_pwd)
    EditText edPwd;

    private int type;//1 支付密码 2 绑定手机号 3 登录密码 其他 改绑手机号
    private boolean isLogin;

    /**
     * boo1 means the phone field is non-empty, boo2 the code field, boo3 the repeat password and
     * boo4 the password. Each flag is written only by its own field's TextWatcher, so all start
     * false and tvNext stays gray until the relevant pair has text.
     */
    private boolean boo1, boo2, boo3, boo4;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_up_binding_phone_next);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // A missing extra yields -1, which falls through to the last branch, so the rebind-phone
        // layout is the default.
        type = getIntent().getIntExtra("type", -1);
        isLogin = getIntent().getBooleanExtra("isLogin", false);
        // Types 1 and 3 build the same two-password layout and differ only in the title here and
        // in the request sent on tvNext.
        if (type == 1) {
            setTitle("设置支付密码");
            edRepwd.setVisibility(View.VISIBLE);
            edPwd.setVisibility(View.VISIBLE);
            llYzm.setVisibility(View.GONE);
            edPhone.setVisibility(View.GONE);
            tvUrl.setVisibility(View.GONE);
            tvNext.setText("完成");
        } else if (type == 2) {
            setTitle("绑定手机号");
            // Phone modes switch the field to the phone keypad and show the code row. tvUrl keeps
            // its layout visibility here, while the password modes hide it.
            edPhone.setInputType(InputType.TYPE_CLASS_PHONE);
            llYzm.setVisibility(View.VISIBLE);
            edRepwd.setVisibility(View.GONE);
            edPwd.setVisibility(View.GONE);
            tvNext.setText("立即绑定");
        } else if (type == 3) {
            //修改登录密码
            setTitle("修改登录密码");
            edRepwd.setVisibility(View.VISIBLE);
            edPwd.setVisibility(View.VISIBLE);
            llYzm.setVisibility(View.GONE);
            edPhone.setVisibility(View.GONE);
            tvUrl.setVisibility(View.GONE);
            tvNext.setText("完成");
        } else {
            setTitle("改绑手机号");
            edPhone.setInputType(InputType.TYPE_CLASS_PHONE);
            llYzm.setVisibility(View.VISIBLE);
            edRepwd.setVisibility(View.GONE);
            edPwd.setVisibility(View.GONE);
            tvNext.setText("立即改绑");
        }

        setBack();
        // Validation of the phone number happens inside getYZM, not here.
        tvSend.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                getYZM();
            }
        });

        // Each input gets a green stroke while focused and a gray one otherwise.
        edPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edPwd.setBackgroundResource(R.drawable.bg_stroke_green_radius20);
                } else {
                    edPwd.setBackgroundResource(R.drawable.bg_stroke_gray_radius20);
                }
            }
        });
        edRepwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edRepwd.setBackgroundResource(R.drawable.bg_stroke_green_radius20);
                } else {
                    edRepwd.setBackgroundResource(R.drawable.bg_stroke_gray_radius20);
                }
            }
        });
        edPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edPhone.setBackgroundResource(R.drawable.bg_stroke_green_radius20);
                } else {
                    edPhone.setBackgroundResource(R.drawable.bg_stroke_gray_radius20);
                }
            }
        });
        // For the code field the stroke goes on the whole llYzm row, and tvSend's background
        // follows focus as well.
        edPhoneYzm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llYzm.setBackgroundResource(R.drawable.bg_stroke_green_radius20);
                    // tvSend turns green on focus only while it shows one of these two exact
                    // labels; any other text leaves its background unchanged. Losing focus always
                    // grays it.
                    if (tvSend.getText().toString().equals("获取验证码")) {
                        tvSend.setBackgroundResource(R.drawable.bg_green_binding_send_yzm);
                    }
                    if (tvSend.getText().toString().equals("重新获取验证码")) {
                        tvSend.setBackgroundResource(R.drawable.bg_green_binding_send_yzm);
                    }
                } else {
                    llYzm.setBackgroundResource(R.drawable.bg_stroke_gray_radius20);
                    tvSend.setBackgroundResource(R.drawable.bg_gray_binding_send_yzm);

                }
            }
        });

        edPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Flags track emptiness only, not format. Reading the EditText gives the same text
                // as charSequence, because onTextChanged runs after the edit is applied.
                if (!TextUtils.isEmpty(edPhone.getText().toString())) {
                    boo1 = true;
                } else {
                    boo1 = false;
                }
                // Phone and code watchers colour tvNext from boo1 and boo2 only, and the password
                // watchers from boo3 and boo4 only. Only the visible fields can be typed into, so
                // in each mode the visible pair decides the colour.
                if (boo1 && boo2) {
                    tvNext.setBackgroundResource(R.drawable.bg_green_radius20);
                } else {
                    tvNext.setBackgroundResource(R.drawable.bg_gray_radius20);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edPhoneYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(edPhoneYzm.getText().toString())) {
                    boo2 = true;
                } else {
                    boo2 = false;
                }
                if (boo1 && boo2) {
                    tvNext.setBackgroundResource(R.drawable.bg_green_radius20);
                } else {
                    tvNext.setBackgroundResource(R.drawable.bg_gray_radius20);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(edPwd.getText().toString())) {
                    boo4 = true;
                } else {
                    boo4 = false;
                }
                // The colour rule here mirrors the click check below: green exactly when both
                // password fields hold text.
                if (boo4 && boo3) {
                    tvNext.setBackgroundResource(R.drawable.bg_green_radius20);
                } else {
                    tvNext.setBackgroundResource(R.drawable.bg_gray_radius20);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edRepwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(edRepwd.getText().toString())) {
                    boo3 = true;
                } else {
                    boo3 = false;
                }
                if (boo4 && boo3) {
                    tvNext.setBackgroundResource(R.drawable.bg_green_radius20);
                } else {
                    tvNext.setBackgroundResource(R.drawable.bg_gray_radius20);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvNext.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // The flags gate each branch first, so an empty field gives the "cannot be empty"
                // toast before any length check.
                if (type == 1) {
                    if (boo4 && boo3) {
                        // Both entries must be exactly six characters long; for example, 5 or 7
                        // characters in either field shows the toast. The two entries are not
                        // compared here, and both are passed on.
                        if (edPwd.getText().length() == 6&&edRepwd.getText().length() == 6) {
                            setPayPwd(edPwd.getText().toString(), edRepwd.getText().toString());
                        } else {
                            NToast.show("密码不能少于6位");
                        }
                    } else {
                        NToast.show("以上选项都不能为空哦~");
                    }

                } else if (type == 3) {
                    if (boo4 && boo3) {
                        if (edPwd.getText().length() == 6&&edRepwd.getText().length() == 6) {
                            set_login_password_two(edPwd.getText().toString(), edRepwd.getText().toString());
                        } else {
                            NToast.show("密码不能少于6位");
                        }
                    } else {
                        NToast.show("以上选项都不能为空哦~");
                    }
                } else {
                    // Types 2 and every other value share this path, and change takes the code
                    // first and the phone number second.
                    if (boo1 && boo2) {
                        change(edPhoneYzm.getText().toString(), edPhone.getText().toString());
                    } else {
                        NToast.show("以上选项都不能为空哦");
                    }
                }
            }
        });
    }

    /**
     * Both entries go through Md5Util.stringToMd5 before setPayPwdTow is called. On success
     * is_payword is stored as 1 and the screen closes. An error only shows a toast, leaving the
     * fields filled for another try.
     */
    private void setPayPwd(String pay_token, String pay_token_confirmation) {
        showProgress();
        ApiManager.setPayPwdTow(Md5Util.stringToMd5(pay_token), Md5Util.stringToMd5(pay_token_confirmation), new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                SPUtil.put("is_payword",1);
                NToast.show(data.getMessage());
                finish();
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
            }

            // onFinished hides the progress shown before the call, so it must stay paired with
            // showProgress.
            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * The flow is the same as setPayPwd, with both values hashed, but no preference is written on
     * success.
     */
    private void set_login_password_two(String pwd, String pwd_confirmation) {
        showProgress();
        ApiManager.set_login_password_two(Md5Util.stringToMd5(pwd), Md5Util.stringToMd5(pwd_confirmation), new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                NToast.show(data.getMessage());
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
     * Only checks that the phone field is non-empty, not its format. On success the countdown
     * starts on tvSend, and data.getData() is saved as sms_token for change to send with the code.
     */
    private void getYZM() {
        if (!TextUtils.isEmpty(edPhone.getText().toString())) {
            showProgress();
            ApiManager.getYzm(edPhone.getText().toString(), 2, 1, new OnRequestSubscribe<BaseBean>() {
                @Override
                public void onSuccess(BaseBean data) {
                    SMSCodeUtil.check(4, false);
                    SMSCodeUtil.startCountdown(tvSend, 0);
                    SPUtil.put("sms_token", data.getData());

                    NToast.show(data.getMessage());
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

    private void change(String code, String mobile) {
        showProgress();
        // The token is read from SPUtil at call time, so it is the value the last successful
        // getYZM stored, or whatever last wrote that key.
        ApiManager.changePhoneTow(code, (String) SPUtil.get("sms_token", SPUtil.Type.STR), mobile, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                // The new number is saved as mobile before the dialog appears. The activity closes
                // only when the dialog's button is pressed, not on success itself. Type 2 and
                // rebinding show the same success title and message.
                SPUtil.put("mobile", mobile);
                WaringDialog waringDialog = new WaringDialog(UpBindingPhoneNextActivity.this);
                waringDialog.setSubmitListener("我知道了", new OnMyClickListener() {
                    @Override
                    public void singleClick(View v) {
                        waringDialog.dismiss();
                        finish();
                    }
                });
                waringDialog.setTitle("绑定成功！");
                waringDialog.setMessage(mobile + "已成功绑定您的账号。该手机号可用于登录，接收交易信息和订阅短信。祝您购物愉快~");
                waringDialog.show();
            }

            @Override
            public void onError(Exception e) {
                // On failure the dialog is not shown and the activity stays open, so the code can
                // be re-entered or re-requested.
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }
}
