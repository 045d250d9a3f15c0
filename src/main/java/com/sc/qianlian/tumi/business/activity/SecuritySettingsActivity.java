/*
 * Security settings screen with two rows that both open UpBindingPhoneActivity and differ only in
 * the "type" extra they send.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.BaseActivity;

/**
 * = 安全设置
 */
public class SecuritySettingsActivity extends BaseActivity {




    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up rv_2 and rv_3
        // in the inflated views and attaches their click listeners there.
        setContentView(R.layout.activity_security_setting);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        setTitle("安全设置");
        setBack();
    }



    @OnClick({R.id.rv_2, R.id.rv_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rv_2:
                // rv_2 sends type 1 and rv_3 sends type 3; nothing else tells the two launches
                // apart.
                Intent intent = new Intent(SecuritySettingsActivity.this, UpBindingPhoneActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.rv_3:
                Intent intent2 = new Intent(SecuritySettingsActivity.this, UpBindingPhoneActivity.class);
                intent2.putExtra("type", 3);
                startActivity(intent2);
                break;
        }
    }
}
