/*
 * A pull-to-refresh header for the refresh layout: one centred grey TextView whose text follows
 * the layout's callbacks. onStateChanged maps the pull, release and refreshing states to three
 * texts. onFinish shows the outcome of the refresh and returns how long the header stays before it
 * closes.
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
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Text header for the refresh layouts: shows the pull / release / refreshing state.
 */
public class MyRefreshHeader extends SimpleComponent implements RefreshHeader {
    private final TextView tvState;

    public MyRefreshHeader(Context context) {
        // Null attributes and style 0 are passed because the header is created only in code.
        super(context, null, 0);
        tvState = new TextView(context);
        tvState.setTextColor(Color.parseColor("#999999"));
        tvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvState.setGravity(Gravity.CENTER);
        tvState.setText("下拉刷新");
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(tvState, lp);
        // The minimum height is 60dp in pixels, for example 180px at density 3, which is taller
        // than the footer.
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                tvState.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                tvState.setText("释放立即刷新");
                break;
            case Refreshing:
            case RefreshReleased:
                tvState.setText("正在刷新...");
                break;
            // Other states, such as the load-more states that belong to the footer, do not change
            // the text.
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        tvState.setText(success ? "刷新完成" : "刷新失败");
        // The layout waits this many milliseconds before it collapses the header, so the result
        // text stays on screen briefly.
        return 300;
    }
}
