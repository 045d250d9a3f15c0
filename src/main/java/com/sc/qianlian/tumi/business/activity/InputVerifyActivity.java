/*
 * Validates the typed code on submit, then either signs it and posts it for verification, showing
 * the result in a dialog, or requests matching history and hands the list to the result screen. A
 * progress dialog is shown before each request and dismissed in the request's onFinished callback.
 */
package com.sc.qianlian.tumi.business.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.bean.VerifyHistoryBean;
import com.sc.qianlian.tumi.business.bean.VerifyResultBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.Md5Util;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SPUtil;
import com.sc.qianlian.tumi.business.widget.dialog.ScanResultDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Manual voucher code entry. Without extra "type" the typed code is verified like a scanned one
 * (CustomCaptureActivity); with type 1 it is searched in the verification history and the matches
 * open in SearchCodeResultActivity.
 */
public class InputVerifyActivity extends BaseActivity {

    @Bind(R.id.ed_code)
    EditText edCode;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Read once in initView; 1 selects search, and any other value, including the default 0,
     * selects verify.
     */
    private int type;
    private ScanResultDialog scanResultDialog;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_input_verify);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        setBack();
        setTitle(type == 1 ? "搜索券码" : "输入券码");
        tvSubmit.setText(type == 1 ? "搜索" : "验证");
        tvSubmit.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                submit();
            }
        });
        // The keyboard's Done action goes through performClick, so it reaches the same
        // OnMyClickListener and submit path as a tap on the button.
        edCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    tvSubmit.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    private void submit() {
        // Only surrounding spaces are trimmed. For example, "  12345  " becomes "12345", which is
        // length 5: in search mode it is sent, and in verify mode it is refused because it is
        // under 12.
        String code = edCode.getText().toString().trim();
        if (type == 1) {
            if (code.length() == 0) {
                NToast.show("请输入券码");
                return;
            }
            search(code);
        } else {
            // Same rule as the scanner: shorter codes are not sent.
            if (code.length() < 12) {
                NToast.show("请输入正确的券码再尝试提交哦~");
                return;
            }
            verify(code);
        }
    }

    /**
     * Signed like CustomCaptureActivity.postVerify: MD5 of userid + code + token.
     */
    private void verify(String code) {
        // The user id is appended as a decimal number, so userid 7, code "ABCDEFGHIJKL" and token
        // "t" give the MD5 of "7ABCDEFGHIJKLt".
        String sn = Md5Util.stringToMd5((int) SPUtil.get("userid", SPUtil.Type.INT) + code + (String) SPUtil.get("token", SPUtil.Type.STR));
        showProgress();
        ApiManager.verifyCode(sn, code, 1, new OnRequestSubscribe<BaseBean<VerifyResultBean>>() {
            @Override
            public void onSuccess(BaseBean<VerifyResultBean> data) {
                // A new dialog is built for each success. Its button closes the dialog and empties
                // the input so the next code can be typed right away.
                scanResultDialog = new ScanResultDialog(InputVerifyActivity.this);
                scanResultDialog.setSubmitListener(data, "确定", new OnMyClickListener() {
                    @Override
                    public void singleClick(View v) {
                        scanResultDialog.dismiss();
                        edCode.setText("");
                    }
                });
                scanResultDialog.show();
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

    private void search(final String code) {
        showProgress();
        ApiManager.getVerifyHistory(code, 1, 20, -1, new OnRequestSubscribe<BaseBean<List<VerifyHistoryBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<VerifyHistoryBean>> data) {
                // A null result list becomes an empty list, so the result screen still opens, with
                // no rows.
                ArrayList<VerifyHistoryBean> list = new ArrayList<>();
                if (data.getData() != null) {
                    list.addAll(data.getData());
                }
                IntentManager.startSearchCodeResultActivity(InputVerifyActivity.this, list, code);
                // This screen closes after handing over the results, so going back from the
                // results skips it.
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
