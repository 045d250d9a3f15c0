/*
 * Offers two mutually exclusive options, personal and merchant, and passes the choice on to the
 * next screen through IntentManager. Tapping a row clears the other option and toggles its own.
 * ctrl then redraws both select icons from the two flags. The next button starts the next screen
 * with type 1 for personal or 2 for merchant, then closes. With neither option selected, it does
 * nothing.
 */
package com.sc.qianlian.tumi.business.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.manager.IntentManager;

/**
 * 选择商家类型---商家/个人
 */

public class ChooseIdVerifyActivity extends BaseActivity {
    @Bind(R.id.tv_personal)
    TextView tvPersonal;
    @Bind(R.id.rl_persnoal)
    RelativeLayout rlPersnoal;
    @Bind(R.id.tv_shop)
    TextView tvShop;
    @Bind(R.id.rl_shop)
    RelativeLayout rlShop;
    @Bind(R.id.tv_next)
    TextView tvNext;

    /**
     * At most one flag is true at a time. Both are false before any tap and after a second tap on
     * the same row.
     */
    private boolean isPresonal;
    private boolean isShop;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_choose_id_verify);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("选择商家类型");
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        rlPersnoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShop = false;
                // A repeat tap deselects: tapping personal twice leaves both flags false, so next
                // does nothing.
                isPresonal = !isPresonal;
                ctrl();
            }
        });
        rlShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPresonal = false;
                isShop = !isShop;
                ctrl();
            }
        });
        tvNext.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                if (isPresonal || isShop) {
                    if (isPresonal) {//个人
                        IntentManager.startInputVerifyInfoActivity(ChooseIdVerifyActivity.this,1,1);
                        finish();
                    } else {//商家

                        IntentManager.startInputVerifyInfoActivity(ChooseIdVerifyActivity.this,2,1);
                        finish();
                    }
                }
            }
        });
    }


    /**
     * The bounds must be set because setCompoundDrawables draws with the drawable's own bounds,
     * which start empty.
     */
    private void ctrl() {
        Drawable selected = getResources().getDrawable(R.mipmap.icon_select);
        selected.setBounds(0, 0, selected.getMinimumWidth(), selected.getMinimumHeight());
        Drawable unselected = getResources().getDrawable(R.mipmap.icon_unselect);
        unselected.setBounds(0, 0, unselected.getMinimumWidth(), unselected.getMinimumHeight());
        tvShop.setCompoundDrawables(isShop ? selected : unselected, null, null, null);
        tvPersonal.setCompoundDrawables(isPresonal ? selected : unselected, null, null, null);
    }
}
