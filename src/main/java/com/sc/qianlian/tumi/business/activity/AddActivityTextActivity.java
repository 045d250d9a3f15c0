/*
 * Edits one piece of activity detail text. The "text" extra pre-fills the box and the "local_id"
 * extra identifies the item being edited. Save returns both to the caller as the result and closes
 * the screen. A failed text check leaves the screen open and shows a toast. The id is passed back
 * unchanged, so the caller can tell which item the text belongs to.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SafeUtil;

/**
 * 编辑活动详情文本
 */
public class AddActivityTextActivity extends BaseActivity {

    @Bind(R.id.ed_up_text)
    EditText edUpText;
    private String text;
    private int local_id;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_activity_details_text);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        text = getIntent().getStringExtra("text");
        // Defaults to -1 when the caller passes no id, and that value is returned as is.
        local_id = getIntent().getIntExtra("local_id",-1);
        // The box is pre-filled only when the passed text passes SafeUtil.isStrSafe.
        if (SafeUtil.isStrSafe(text))
            edUpText.setText(text);
        setBack();
        setTitle("编辑文本");
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Only text that passes isStrSafe is returned; otherwise a toast shows and the
                // screen stays open.
                if (SafeUtil.isStrSafe(edUpText.getText().toString())){
                    Intent intent = new Intent();
                    intent.putExtra("local_id",local_id);
                    intent.putExtra("text",edUpText.getText().toString());
                    // RESULT_OK carries "local_id" and "text" back to the caller.
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    NToast.show("没有需要保存的文本哦~");
                }
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
    }
}
