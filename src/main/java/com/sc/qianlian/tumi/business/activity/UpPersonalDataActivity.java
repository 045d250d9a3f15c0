/*
 * Single-field text editor for a profile value, launched for a result: the caller passes the
 * current text as "content", and "uptag" picks the kind of value. Tag 1 edits a nickname capped at
 * 12 characters. Any other tag, including the default of -1, edits a signature capped at 25. The
 * right title button returns the edited text, and the left one closes without setting a result.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.util.SafeUtil;

public class UpPersonalDataActivity extends BaseActivity {
    @Bind(R.id.ed_up_text)
    EditText edUpText;
    private int tag;
    private String content;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_uppersonaldata);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // Replaces the back icon with text buttons inherited from BaseActivity: the left one
        // cancels and the right one completes.
        tv_right.setVisibility(View.VISIBLE);
        tv_left.setVisibility(View.VISIBLE);
        tv_right.setText("完成");
        iv_back.setVisibility(View.GONE);
        tv_left.setText("取消");
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller reads the edited text from the "content" extra along with RESULT_OK;
                // cancelling leaves the activity's default result.
                Intent intent = new Intent();
                intent.putExtra("content", edUpText.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        tag = getIntent().getIntExtra("uptag", -1);
        content = getIntent().getStringExtra("content");
        if (SafeUtil.isStrSafe(content)) {
            edUpText.setText("" + content);
            // Places the cursor after the prefilled text.
            edUpText.setSelection(content.length());
        }

        if (tag == 1) {
            setTitle("设置昵称");
            InputFilter[] filters = {new InputFilter.LengthFilter(12)};
            edUpText.setFilters(filters);
        } else {
            setTitle("设置个性签名");
            InputFilter[] filters = {new InputFilter.LengthFilter(25)};
            edUpText.setFilters(filters);
        }
    }
}
