/*
 * Finds six views in the activity's layout by resource id and casts each one to its widget type.
 * It stores each view in the matching field of the target activity. Unbind sets those same fields
 * back to null, so the activity no longer holds the views.
 */
package com.sc.qianlian.tumi.business.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MarketRefundDetailsActivity$$ViewBinder<T extends com.sc.qianlian.tumi.business.activity.MarketRefundDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single variable is reused for every lookup. Each lookup passes the quoted field name,
        // so a view whose id is missing from source is reported under that name.
        View view;
        view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
        target.recycle = (RecyclerView) finder.castView(view, R.id.recycle, "field 'recycle'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.tv_btn1, "field 'tvBtn1'");
        target.tvBtn1 = (TextView) finder.castView(view, R.id.tv_btn1, "field 'tvBtn1'");
        view = finder.findRequiredView(source, R.id.tv_btn2, "field 'tvBtn2'");
        target.tvBtn2 = (TextView) finder.castView(view, R.id.tv_btn2, "field 'tvBtn2'");
        view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
        target.rlBottom = (LinearLayout) finder.castView(view, R.id.rl_bottom, "field 'rlBottom'");
        view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
        target.parent = (RelativeLayout) finder.castView(view, R.id.parent, "field 'parent'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the six fields that bind assigns, in the same order. This leaves the
        // target holding no view references after unbinding.
        target.recycle = null;
        target.refreshLayout = null;
        target.tvBtn1 = null;
        target.tvBtn2 = null;
        target.rlBottom = null;
        target.parent = null;
    }
}
