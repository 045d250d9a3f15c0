/*
 * Shows a shop's qualification screen with identity, platform and deposit rows. initView wires the
 * rows and calls getData, whose status reply sets each row's verified or unverified look and
 * installs the platform row's click handler. The progress indicator shown on create is dismissed
 * when that request finishes. Tapping the identity row fetches real-name info and opens either a
 * verification chooser or the stored details, while the deposit row opens the deposit screen
 * directly.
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
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.bean.ShopQualificationStatusBean;
import com.sc.qianlian.tumi.business.bean.TureNameInfoBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.NToast;

public class ShopQualificationActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onActivityCreate fills these fields, so they must not be touched before
     * it runs.
     */
    @Bind(R.id.tv_sfrz)
    TextView tvSfrz;
    @Bind(R.id.rl_sfrz)
    RelativeLayout rlSfrz;
    @Bind(R.id.tv_ptrz)
    TextView tvPtrz;
    @Bind(R.id.rl_ptrz)
    RelativeLayout rlPtrz;
    @Bind(R.id.tv_bzj)
    TextView tvBzj;
    @Bind(R.id.rl_bzj)
    RelativeLayout rlBzj;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_qualification);
        ButterKnife.bind(this);
        // This stays visible until getData's request reaches onFinished, whether the request
        // succeeded or failed.
        showProgress();
    }

    @Override
    protected void initView() {
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        setTitle("店铺资质");
        setBack();
        rlSfrz.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                getTureNameInfo();
            }
        });
        rlBzj.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                IntentManager.startShopCashDepositActivity(ShopQualificationActivity.this);
            }
        });
        // The platform row gets no click handler until this request succeeds, so tapping it
        // earlier, or after an error, does nothing.
        getData();
    }


    private void getData() {
        ApiManager.getShopQualificationStatus(new OnRequestSubscribe<BaseBean<ShopQualificationStatusBean>>() {
            @Override
            public void onSuccess(BaseBean<ShopQualificationStatusBean> data) {
                // Only the value 1 counts as verified. Any other value, including 0, takes the
                // unverified branch and clears any icon left from an earlier state.
                if (data.getData().getIdentity_auth() == 1) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_select);
                    // setCompoundDrawables draws nothing without bounds, so the icon is first
                    // sized to its own minimum width and height.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvSfrz.setCompoundDrawables(drawable, null, null, null);
                    tvSfrz.setText("已认证");
                    tvSfrz.setTextColor(getResources().getColor(R.color.green));
                } else {
                    tvSfrz.setCompoundDrawables(null, null, null, null);
                    tvSfrz.setText("未认证");
                    tvSfrz.setTextColor(getResources().getColor(R.color.black_333));
                }

                if (data.getData().getPlatform_auth() == 1) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_select);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvPtrz.setCompoundDrawables(drawable, null, null, null);
                    tvPtrz.setText("已认证");
                    tvPtrz.setTextColor(getResources().getColor(R.color.green));
                } else {
                    tvPtrz.setCompoundDrawables(null, null, null, null);
                    tvPtrz.setText("未认证");
                    tvPtrz.setTextColor(getResources().getColor(R.color.black_333));
                }

                // The listener keeps this response, so a tap opens the platform-auth URL from this
                // status reply.
                rlPtrz.setOnClickListener(new OnMyClickListener() {
                    @Override
                    public void singleClick(View v) {
                        IntentManager.startH5Activity(ShopQualificationActivity.this, data.getData().getPlatform_auth_url(), "平台认证", false);
                    }
                });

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


    private void getTureNameInfo() {
        // Each tap shows the progress indicator again, and onFinished hides it after either
        // success or error.
        showProgress();
        ApiManager.tureNameInfo(new OnRequestSubscribe<BaseBean<TureNameInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<TureNameInfoBean> data) {
                // Type 0 means there is no real-name record yet, so the user is sent to choose a
                // verification method. Any other type opens the existing details using the
                // returned bean.
                if (data.getData().getType() == 0) {//未认证
                    IntentManager.startChooseIdVerifyActivity(ShopQualificationActivity.this);
                } else {
                    IntentManager.startVerifyInfoActivity(ShopQualificationActivity.this, data.getData());
                }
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
