/*
 * A load-more footer for the refresh layout: one centred grey TextView whose text the layout
 * drives through its callbacks. onStateChanged maps the pull, release and loading states to three
 * texts. onFinish shows whether loading succeeded and tells the layout how long to wait before
 * closing the footer.
 */
package com.sc.qianlian.tumi.business.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * Text footer for the refresh layouts: shows the pull / release / loading state.
 */
public class MyRefreshFooter extends SimpleComponent implements RefreshFooter {
    private final TextView tvState;

    public MyRefreshFooter(Context context) {
        // Null attributes and style 0 are passed because the footer is built only in code, never
        // inflated from XML.
        super(context, null, 0);
        tvState = new TextView(context);
        tvState.setTextColor(Color.parseColor("#999999"));
        tvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvState.setGravity(Gravity.CENTER);
        tvState.setText("上拉加载更多");
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(tvState, lp);
        // The minimum height is 50dp in pixels, for example 150px at density 3.
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullUpToLoad:
                tvState.setText("上拉加载更多");
                break;
            case ReleaseToLoad:
                tvState.setText("释放立即加载");
                break;
            case Loading:
            case LoadReleased:
                tvState.setText("正在加载...");
                break;
            // Any other state, including the header's refresh states, leaves the current text as
            // it is.
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        tvState.setText(success ? "加载完成" : "加载失败");
        // The return value is the delay in milliseconds before the layout finishes closing, which
        // keeps the result text readable for a moment.
        return 300;
    }
}
