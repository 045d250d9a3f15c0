/*
 * Login screen with two modes, chosen by the "type" intent extra: 1 means SMS code and any other
 * value means password. The same etYzm field is reused for both modes. initView sets up the field,
 * the buttons and a consent dialog, which keeps appearing until the user agrees. getYZM requests a
 * code and keeps the token from the response. login sends the phone number, the code or password,
 * the JPush registration ID, that token and the type. On success, loginSuccess saves the user
 * fields to SPUtil, posts a login event, opens the main screen and finishes this activity.
 */
package com.sc.qianlian.tumi.business.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.bean.UserBean;
import com.sc.qianlian.tumi.business.bean.ZiShuBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.manager.ActivityManagement;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SMSCodeUtil;
import com.sc.qianlian.tumi.business.util.SPUtil;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.util.WindowUtil;
import com.sc.qianlian.tumi.business.widget.dialog.XyDialog;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity {

    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_yzm)
    EditText etYzm;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.tv_getcode)
    TextView tvGetcode;
    @Bind(R.id.bt_login)
    Button btLogin;
    @Bind(R.id.tv3)
    TextView tv3;
    /**
     * The default is replaced in initView by the intent extra.
     */
    private int type = 1; //1是验证码登录，2是密码登录
    /**
     * The login button checks this before it sends any request.
     */
    private boolean isAgree = true; //是否同意协议
    @Bind(R.id.tv_aguree)
    TextView tvAguree;
    /**
     * Holds the token returned by getYzm. In code mode, the login button needs it to pass
     * SafeUtil.isStrSafe.
     */
    private String token = "";
    @Bind(R.id.tv1)
    TextView tv1;
    @Bind(R.id.tv2)
    TextView tv2;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        WindowUtil.setWindow(LoginActivity.this, R.color.white, R.color.white);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        SPUtil.put("isAgree",true);

        // Restarts the countdown on tvGetcode when SMSCodeUtil.check(1, true) holds. This mirrors
        // the check(1, false) plus startCountdown pair that runs after a code is sent.
        if (SMSCodeUtil.check(1, true)) {
            SMSCodeUtil.startCountdown(tvGetcode, -1);
        }
        ActivityManagement.finishExceptMyActivity(this);
        // A missing extra gives -1, which is not 1, so the screen falls into the password branch
        // below.
        type = getIntent().getIntExtra("type", -1);
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        bar_line.setVisibility(View.GONE);
        // In code mode etYzm takes a code of at most 6 characters, and tv3 opens a new
        // LoginActivity with type 2.
        if (type == 1) {
            iv_back.setVisibility(View.GONE);
            tv3.setText("使用密码登录 >");
            etYzm.setHint("请输入验证码");
            line.setVisibility(View.VISIBLE);
            etYzm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});//设置长度
            tvGetcode.setVisibility(View.VISIBLE);
            tv3.setOnClickListener(new OnMyClickListener() {
                @Override
                public void singleClick(View view) {
                    IntentManager.startLoginActivity(LoginActivity.this, 2);
                }
            });
        } else {
            // In password mode etYzm is masked and limited to 15 characters. The code button and
            // divider are hidden, back is enabled, and tv3 opens a new LoginActivity with type 1.
            iv_back.setVisibility(View.GONE);
            tv3.setText("使用短信验证码登录 >");
            etYzm.setHint("请输入密码");
            etYzm.setInputType(InputType.TYPE_CLASS_TEXT);
            etYzm.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etYzm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});//设置长度
            line.setVisibility(View.GONE);
            tvGetcode.setVisibility(View.GONE);
            setBack();
            tv3.setOnClickListener(new OnMyClickListener() {
                @Override
                public void singleClick(View view) {
                    IntentManager.startLoginActivity(LoginActivity.this, 1);
                }
            });
        }
        btLogin.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                if(!isAgree){
                    NToast.show("请先同意相关协议再登录哦~");
                    return;
                }
                // If a check fails, the button does nothing and shows no message. In code mode,
                // login cannot start until a getYZM request has succeeded and set token.
                if (type == 1) {
                    if (SafeUtil.isStrSafe(token) && SafeUtil.isStrSafe(etPhone.getText().toString()) && SafeUtil.isStrSafe(etYzm.getText().toString())) {
                        login();
                    }
                } else {
                    if (SafeUtil.isStrSafe(etPhone.getText().toString()) && SafeUtil.isStrSafe(etYzm.getText().toString())) {
                        login();
                    }
                }

            }
        });
        tvGetcode.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // Clearing focus first makes sure the next requestFocus moves focus to etYzm.
                clearFocuse();
                etYzm.requestFocus();
                etYzm.setFocusable(true);
                etYzm.setFocusableInTouchMode(true);
                getYZM();
            }
        });

        // Only the agree button stores true under this key, so the dialog is shown on every visit
        // until the user agrees.
        boolean b= (boolean) SPUtil.get("isNeedZC_USER", SPUtil.Type.BOOL);
        if(!b){
            SpannableString content = new SpannableString("感谢您信任并使用凸觅，在您使用凸觅服务前，请认真阅读《凸觅用户协议》和《隐私政策》的全部内容，以了解用户权利义务和个人信息处理规则。\n\n我们将严格按照《凸觅用户协议》和《隐私政策》为您提供服务，并在使用过程中用领先的安全技术保护您的个人信息。\n\n如您同意，请点击“同意”使用我们的服务\n");
            // Span offsets are hard-coded character indices with an exclusive end. For example,
            // 26–34 covers 《凸觅用户协议》, 35–41 covers 《隐私政策》, and the second mentions sit at 75–83 and
            // 84–90. Any change to the text means these offsets must be counted again.
            content.setSpan(new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentH5(1);
                }
            }), 26, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentH5(2);
                }
            }), 35, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentH5(1);
                }
            }), 75, 83, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentH5(2);
                }

            }), 84, 90, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            XyDialog xyDialog=new XyDialog(this);
            xyDialog.setSubmitListener("不同意并退出", "同意并使用", new OnMyClickListener() {
                @Override
                public void singleClick(View view) {
                    // Only this listener records consent; the other exits, so the dialog comes
                    // back next time.
                    SPUtil.put("isNeedZC_USER",true);
                    xyDialog.dismiss();

                }
            }, new OnMyClickListener() {
                @Override
                public void singleClick(View view) {
                    xyDialog.dismiss();
                    // Refusing ends the whole process, not just this screen.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            xyDialog.setMessage("用户协议与隐私保护");
            xyDialog.setContent(content);
            xyDialog.show();

        }



    }

    /** 登录方法 */
    private void login() {
        // The progress indicator is dismissed in onFinished, so it closes after both success and
        // error.
        showProgress();
        String id =JPushInterface.getRegistrationID(getApplicationContext());
        // The etYzm text is passed first, as the code or the password depending on type, and the
        // phone number second.
        ApiManager.login(etYzm.getText().toString(), etPhone.getText().toString(),id,token, type, new OnRequestSubscribe<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(BaseBean<UserBean> data) {
                loginSuccess(data.getData());
            }

            @Override
            public void onError(Exception e) {
                NToast.show(e.getMessage());
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * 登录成功
     */
    private void loginSuccess(UserBean data) {
        // Each user field is saved to SPUtil before the event is posted and the main screen is
        // started.
        SPUtil.put("userid", data.getUserinfo().getUserid());
        SPUtil.put("account_number", data.getUserinfo().getAccount_number());
        SPUtil.put("token", data.getToken().getToken());
        SPUtil.put("username", data.getUserinfo().getNickname());
        SPUtil.put("userhead", data.getUserinfo().getHead());
        SPUtil.put("userim", data.getUserinfo().getIm_username());
        SPUtil.put("userimpwd", data.getUserinfo().getIm_password());
        SPUtil.put("user_type", data.getUserinfo().getType());
        SPUtil.put("authentication",data.getUserinfo().getAuthentication());
        SPUtil.put("authenticationplatform",data.getUserinfo().getNot_platform_auth());
        SPUtil.put("is_payword",data.getUserinfo().getIs_payword());

        // The mobile number is stored only after a code login.
        if (type == 1)
            SPUtil.put("mobile", data.getUserinfo().getMobile());

        EventBusUtil.sendEvent(new Event<>(EventCode.LOGINIMSUCCESS));

        IntentManager.startMainActivity(this);
        finish();
    }

    /**
     *获取验证码
     */
    private void getYZM() {
        // Resetting first means an earlier token is never paired with a newly requested code.
        token = null;
        showProgress();
        ApiManager.getYzm(etPhone.getText().toString(), -1, 1, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                // On success it marks the send and starts the resend countdown, then keeps the
                // response data as the token that login needs.
                SMSCodeUtil.check(1, false);
                SMSCodeUtil.startCountdown(tvGetcode, -1);
                NToast.show(data.getMessage());
                token = (String) data.getData();
            }

            @Override
            public void onError(Exception e) {
                NToast.show(e.getMessage());
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }


    /**
     * 清除所有的焦点
     */
    private void clearFocuse() {
        if (etPhone.hasFocus()) {
            etPhone.clearFocus();
        }
        if (etYzm.hasFocus()) {
            etYzm.clearFocus();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private long exitTime = 0;

    /**
     * Two presses of back within 10000 ms close the app. For example, a press at time T shows the
     * toast and records T. A press at T+3000 gives a difference of 3000, which is not above 10000,
     * so the app exits. A press at T+12000 gives 12000, so the toast shows again. The very first
     * press always shows the toast because exitTime starts at 0.
     */
    public void exit() {
        if ((System.currentTimeMillis() - exitTime) > 10000) {
            toast("再按一次就离开小觅了哦");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by the double-press check. Other keys fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Forwards span clicks to a listener and draws the span in green. Because updateDrawState does
     * not call super, ClickableSpan's default underline is not applied.
     */
    class Clickable extends ClickableSpan {

        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.green));
        }
    }


    /**
     * type跳转页,1商家协议 2隐私政策
     */
    private void intentH5(int type1){
        // Fetches the page URL for type1 and then opens it in the H5 screen. The title is 商家协议
        // when type1 is 1 and 隐私政策 for any other value.
        showProgress();
        ApiManager.aboutUsIntent(type1, new OnRequestSubscribe<BaseBean<ZiShuBean>>() {
            @Override
            public void onSuccess(BaseBean<ZiShuBean> data) {
                IntentManager.startH5Activity(LoginActivity.this, data.getData().getUrl(), type1 == 1 ? "商家协议" : "隐私政策", false);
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
