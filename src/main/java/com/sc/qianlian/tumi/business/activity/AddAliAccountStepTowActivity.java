/*
 * Runs a verification step: on start it asks the server to send an SMS code to the mobile number
 * saved in SPUtil, and it keeps the token that comes back. The next button turns green once the
 * code field has text. A click submits the user and account extras from the intent together with
 * the token and the typed code. On success it posts two refresh events and closes, and each
 * request dismisses the progress in its onFinished.
 */
package com.sc.qianlian.tumi.business.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SPUtil;
import com.sc.qianlian.tumi.business.util.SafeUtil;

public class AddAliAccountStepTowActivity extends BaseActivity {

    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.ed_phone_yzm)
    EditText edPhoneYzm;
    @Bind(R.id.tv_next)
    TextView tvNext;

    /**
     * Set only by a successful getYZM response and null until then, so the next button refuses to
     * submit before that.
     */
    private String code_token;
    private String user;
    private String account;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_ali_account_step_tow);
        ButterKnife.bind(this);
        // getYZM's onFinished dismisses this, so the spinner covers the code request started at
        // the end of initView.
        showProgress();
    }

    @Override
    protected void initView() {

        // The regex keeps the first three and last four digits of an eleven-digit run, so
        // 13812345678 becomes 138****5678; text without such a run is shown unchanged.
        tvPhone.setText("请输入" + ((String) SPUtil.get("mobile", SPUtil.Type.STR)).replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") + "收到的短信验证码");
        user = getIntent().getStringExtra("user");
        account = getIntent().getStringExtra("account");
        setBack();
        setTitle("身份验证");
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));

        edPhoneYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background changes here; the button stays clickable while the field is
                // empty, and the click handler does the real check.
                if(!TextUtils.isEmpty(edPhoneYzm.getText().toString())){
                    tvNext.setBackgroundResource(R.drawable.bg_green_radius20);
                }else{
                    tvNext.setBackgroundResource(R.drawable.bg_gray_radius20);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvNext.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Submitting needs both a typed code and the token from getYZM, so a click before
                // the SMS request succeeds shows this prompt instead.
                if (!SafeUtil.isStrSafe(edPhoneYzm.getText().toString()) || !SafeUtil.isStrSafe(code_token)) {
                    NToast.show("请完善以上信息再提交下一步哦~");
                } else {
                    sumbit();
                }
            }
        });

        getYZM();
    }

    private void getYZM() {
        ApiManager.getYzm((String) SPUtil.get("mobile", SPUtil.Type.STR), -1, 1, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                NToast.show(baseBean.getMessage());
                // The response data is the token that sumbit later sends along with the typed
                // code.
                code_token = (String) baseBean.getData();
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

    private void sumbit() {
        showProgress();
        // Sends the intent's user and account with the token and the typed code; nothing is reset
        // on error, so the user can click again.
        ApiManager.addAliAccouont(user, code_token, edPhoneYzm.getText().toString(), account, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                NToast.show(baseBean.getMessage());
                // Listeners of REFRESH and REFRESHBANKCARD are notified before the screen closes.
                EventBusUtil.sendEvent(new Event<>(EventCode.REFRESH));
                EventBusUtil.sendEvent(new Event<>(EventCode.REFRESHBANKCARD));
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
