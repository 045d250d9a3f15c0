package com.sc.qianlian.tumi.business.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.LazyLoadFragment;
import com.sc.qianlian.tumi.business.util.WindowUtil;

/**
 * description：消息标签
 */
public class MsgFragment extends LazyLoadFragment {
    @Bind(R.id.ll_bar_fra)
    LinearLayout ll_bar_fra;
    @Bind(R.id.tv_title_fra)
    TextView tv_title_fra;
    @Bind(R.id.bar_line_fra)
    View bar_line_fra;
    @Bind(R.id.fr_container)
    FrameLayout frContainer;
    /**
     * False by default, and also when arguments are missing or lack the key.
     */
    private boolean isShowTopBar;
    public static MsgFragment create(boolean isShowTopBar) {
        MsgFragment testFragment = new MsgFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTopBar", isShowTopBar);
        testFragment.setArguments(bundle);
        return testFragment;
    }
    @Override
    protected void loadData() {

    }

    @Override
    protected int initLayoutRes() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            isShowTopBar = getArguments().getBoolean("isShowTopBar", false);
        }
    }

    @Override
    protected void initView() {
        // The bar, the title and the divider are shown or hidden together by one flag.
        ll_bar_fra.setVisibility(isShowTopBar ? View.VISIBLE : View.GONE);
        tv_title_fra.setVisibility(isShowTopBar ? View.VISIBLE : View.GONE);
        bar_line_fra.setVisibility(isShowTopBar ? View.VISIBLE : View.GONE);
        // The status-bar padding is added to the bar even when the bar is hidden.
        WindowUtil.addStatusBarHeight(getActivity(), ll_bar_fra);
    }

    @Override
    protected boolean isNeedReload() {
        return true;
    }

    /**
     * Always 0.
     */
    public int getRedNum() {
        return 0;
    }
}
