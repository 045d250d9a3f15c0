/*
 * Shows whether the account has a bound phone number. After the layout is bound, initView sets a
 * white title bar, makes rv1 open the phone-binding screen and immediately calls isBind. isBind
 * fetches the status from the server behind a progress indicator, stores the payload in bean and
 * passes it to refresh, which restyles tvPhoneSta.
 */
package com.sc.qianlian.tumi.business.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.bean.IsBindBean;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.NToast;

public class AccountBindingActivity extends BaseActivity {

    @Bind(R.id.tv_phone_sta)
    TextView tvPhoneSta;
    @Bind(R.id.qq1)
    ImageView qq1;
    @Bind(R.id.rv1)
    RelativeLayout rv1;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_binding);
        ButterKnife.bind(this);
    }

    /**
     * Holds the last payload from isBindAccount. It stays null until a response arrives, and also
     * stays null when the response carried no data, in which case refresh is skipped.
     */
    private IsBindBean bean;

    @Override
    protected void initView() {
        setTitle("账号绑定");
        setBack();
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        rv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.startUpBindingPhoneActivity(AccountBindingActivity.this);
            }
        });


        isBind();
    }


    private void isBind() {
        showProgress();
        ApiManager.isBindAccount(new OnRequestSubscribe<BaseBean<IsBindBean>>() {


            @Override
            public void onSuccess(BaseBean<IsBindBean> data) {
                bean = data.getData();
                if (bean != null) {
                    refresh(bean);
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

    private void refresh(IsBindBean data) {
        // An ismobile value of exactly 1 means bound and shows green text "已绑定" with a leading
        // icon. Every other value shows black_333 text "未绑定" with no icon.
        tvPhoneSta.setTextColor(getResources().getColor(data.getData().getIsmobile() == 1 ? R.color.green : R.color.black_333));
        tvPhoneSta.setText(data.getData().getIsmobile() == 1 ? "已绑定" : "未绑定");
        if (data.getData().getIsmobile() == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_bingding_yes_green);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size here. Without this the icon would have zero size and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPhoneSta.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Clearing the drawables removes an icon left by an earlier bound state if refresh
            // runs again on the same view.
            tvPhoneSta.setCompoundDrawables(null, null, null, null);
        }
    }

}
