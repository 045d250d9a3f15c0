/*
 * Wallet screen that hides the base title bar, shows its own bar and fills a frame with a header
 * plus two tabbed record lists. initView wires the back and submit clicks and calls createView.
 * createView builds a MultistageTandemFragment from a head fragment and two navigation entries and
 * puts it into the frame. The submit button starts the withdrawal screen.
 */
package com.sc.qianlian.tumi.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.multistage.bean.FragmentAndNavigationBean;
import com.sc.qianlian.tumi.business.base.multistage.bean.HeadTitleFragmentAndListenerBean;
import com.sc.qianlian.tumi.business.base.multistage.bean.MultistageTandemBean;
import com.sc.qianlian.tumi.business.base.multistage.fragment.MultistageTandemFragment;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.fragment.wallet.HeadFragment;
import com.sc.qianlian.tumi.business.fragment.wallet.TransactionRecordFragment;
import com.sc.qianlian.tumi.business.fragment.wallet.WithdrawalRecordFragment;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.util.WindowUtil;

import java.util.ArrayList;

public class MyWalletActivity extends BaseActivity {

    @Bind(R.id.m_ll_bar)
    LinearLayout mLlBar;
    @Bind(R.id.m_iv_back)
    ImageView mIvBack;
    @Bind(R.id.m_tv_title)
    TextView mTvTitle;
    @Bind(R.id.top_bar)
    LinearLayout topBar;
    @Bind(R.id.frame)
    FrameLayout frame;
    @Bind(R.id.tv_sumbit)
    TextView tvSumbit;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // The inherited title bar is hidden because this layout supplies its own bar with a back
        // icon.
        title_bar.setVisibility(View.GONE);
        // Uses WindowUtil to add the status-bar height to the custom bar.
        WindowUtil.addStatusBarHeight(this, mLlBar);
        mIvBack.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                MyWalletActivity.this.finish();
            }
        });
        createView();
        tvSumbit.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                IntentManager.startWithdrawalActivity(MyWalletActivity.this);
            }
        });
    }

    private void createView() {
        // Any views already inside the frame are removed before the fragment is placed into it.
        frame.removeAllViews();
        MultistageTandemFragment multistageTandemFragment;
        // Tab order follows insertion order: transaction history first, then withdrawal records.
        ArrayList<FragmentAndNavigationBean> navigationBeans = new ArrayList<>();
        navigationBeans.add(FragmentAndNavigationBean.create("交易流水", TransactionRecordFragment.create()));
        navigationBeans.add(FragmentAndNavigationBean.create("提现记录", WithdrawalRecordFragment.create()));
        multistageTandemFragment = MultistageTandemFragment.create(
                new MultistageTandemBean()
                        .setTitleBean(HeadTitleFragmentAndListenerBean.create(HeadFragment.create()))
                        .setNavigationBeans(navigationBeans));
        // replace swaps out any fragment already in the frame. The tag is the class's toString,
        // which is "class " followed by the fully qualified name.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, multistageTandemFragment,
                        MultistageTandemFragment.class.toString()).commit();
    }

}
