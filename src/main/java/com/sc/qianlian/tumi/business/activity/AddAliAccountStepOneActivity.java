/*
 * First step of adding an account: the user enters a name and an account code, and both are passed
 * on to the second step. Two text watchers keep hasPepole and hasCode in step with whether each
 * field is non-empty, and switch the next button between a green and a gray background. The next
 * button checks both flags again, so it moves on only when both fields hold text.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.util.NToast;

public class AddAliAccountStepOneActivity extends BaseActivity {

    @Bind(R.id.ed_pepole)
    EditText edPepole;
    @Bind(R.id.ed_code)
    EditText edCode;
    @Bind(R.id.tv_next)
    TextView tvNext;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_ali_account_step_one);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

        setBack();
        setTitle("添加账户");
        // The title bar background is set to white for this screen.
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));

        edPepole.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs after the text has changed, so reading the field here gives
                // the new content.
                if (!TextUtils.isEmpty(edPepole.getText().toString())) {
                    hasPepole = true;
                } else {
                    hasPepole = false;
                }

                // The button is green only when both flags are true; emptying either field turns
                // it gray again.
                if (hasPepole && hasCode) {
                    tvNext.setBackgroundResource(R.drawable.bg_green_radius20);
                } else {
                    tvNext.setBackgroundResource(R.drawable.bg_gray_radius20);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(edCode.getText().toString())) {
                    hasCode = true;
                } else {
                    hasCode = false;
                }
                // Same rule as the name watcher, so typing in either field updates the button from
                // the current state of both.
                if (hasPepole && hasCode) {
                    tvNext.setBackgroundResource(R.drawable.bg_green_radius20);
                } else {
                    tvNext.setBackgroundResource(R.drawable.bg_gray_radius20);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        tvNext.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // Both flags start false, so tapping before typing shows the hint toast.
                if (hasPepole && hasCode) {
                    Intent intent = new Intent(AddAliAccountStepOneActivity.this, AddAliAccountStepTowActivity.class);
                    // The name and the code are passed to the second step under the extras "user"
                    // and "account".
                    intent.putExtra("user", edPepole.getText().toString());
                    intent.putExtra("account", edCode.getText().toString());
                    startActivity(intent);
                    // Finishing removes this step from the back stack, so pressing back on the
                    // next step does not return here.
                    finish();
                } else {
                    NToast.show("请完善以上信息再提交下一步哦~");
                }
            }
        });
    }

    /**
     * Whether each field currently holds text. Only the watchers write these flags; the watchers
     * and the next button read them.
     */
    private boolean hasPepole;
    private boolean hasCode;
}
