/*
 * Returns the text typed into edReason to the calling activity. The right-hand title button checks
 * the text with isStrSafe. If it passes, the button sets a result carrying the text under "reason"
 * and finishes; otherwise it shows a hint. On entry the field takes focus and the soft keyboard is
 * toggled.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SafeUtil;

/**
 * 输入拒绝退款原因
 */
public class InputRefundReasonActivity extends BaseActivity {
    @Bind(R.id.ed_reason)
    EditText edReason;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_input_refund_reason);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("拒绝退款");
        setBack();
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("提交");
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                if (SafeUtil.isStrSafe(edReason.getText().toString())) {
                    Intent i=new Intent();
                    i.putExtra("reason",edReason.getText().toString());
                    // The result code is 777, not RESULT_OK, so the caller must test for 777 to
                    // read the "reason" extra.
                    setResult(777,i);
                    finish();
                } else
                    NToast.show("请先输入拒绝退款的原因哦~");
            }
        });
        edReason.setFocusable(true);
        edReason.setFocusableInTouchMode(true);
        edReason.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it opens here only if it was
        // hidden when the screen starts.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        edReason.performClick();
    }
}
