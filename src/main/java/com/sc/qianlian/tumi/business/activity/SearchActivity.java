/*
 * Screen built on BaseActivity whose only setup is hiding the inherited title bar in initView.
 */
package com.sc.qianlian.tumi.business.activity;

import android.os.Bundle;
import android.view.View;

import com.sc.qianlian.tumi.business.base.BaseActivity;

public class SearchActivity extends BaseActivity {
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        title_bar.setVisibility(View.GONE);
    }
}
