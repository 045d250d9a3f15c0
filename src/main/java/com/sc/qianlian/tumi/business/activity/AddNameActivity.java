/*
 * Single-field editor that returns either a nickname (type 1) or a contact phone number (any other
 * type) to the calling activity. initView reads the starting value and the type from the intent,
 * then sets the title, hint, input type and an 11-character limit to match. A text watcher keeps
 * the value field equal to the field's text. The save button returns that value with RESULT_OK and
 * finishes, or shows a toast and stays open when the field fails SafeUtil.isStrSafe.
 */
package com.sc.qianlian.tumi.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SafeUtil;

public class AddNameActivity extends BaseActivity {

    @Bind(R.id.iv_del)
    ImageView ivDel;
    @Bind(R.id.ed_name)
    EditText edName;
    /**
     * Holds the text that is handed back. It tracks the field through the watcher and the resync
     * after the prefill.
     */
    private String value;
    private int type;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_name);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        value = getIntent().getStringExtra("value");
        // A missing extra gives -1, which takes the phone-number branch wherever type is tested.
        type = getIntent().getIntExtra("type", -1);
        setTitle(type == 1 ? "设置昵称" : "设置联系电话");
        setBack();
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // The check runs on the live field text, but the result carries value; the watcher
                // keeps the two equal.
                if (SafeUtil.isStrSafe(edName.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("value", value);
                    AddNameActivity.this.setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    NToast.show(type == 1 ? "请输入昵称再保存哦~" : "请输入手机号再保存哦~");
                }
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        // The 11-character cap applies to nicknames as well as phone numbers.
        InputFilter filter = new InputFilter.LengthFilter(11) {

        };
        edName.setFilters(new InputFilter[]{filter});

        if (type == 1) {
            edName.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            edName.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        edName.setHint(type == 1 ? "请输入昵称" : "请输入联系电话");
        if (SafeUtil.isStrSafe(value)) {
            edName.setText(value);
            // Puts the cursor after the prefilled text, which the length filter may have cut.
            edName.setSelection(edName.getText().length());
            // The watcher is only attached further down, so value must be copied back by hand
            // here. For example, a 13-character prefill is cut to 11 by the filter, and the
            // 11-character text is what gets returned.
            value = edName.getText().toString();
        }
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field also sets value to an empty string through the watcher, so a
                // later save gives the toast instead of returning.
                edName.setText("");
            }
        });
        edName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so value always holds the current text when the save
                // button reads it.
                value = edName.getText().toString();
            }
        });
    }

}
