/*
 * Binds the order list screen's two views, the tab strip and the pager, onto the activity's fields
 * by id, and clears those fields again in unbind.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;

import com.sc.qianlian.tumi.business.R;

public class MarketOrderListActivity$$ViewBinder<T extends com.sc.qianlian.tumi.business.activity.MarketOrderListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView looks the view up in source and fails if it is absent; castView then
        // fits it to the field's type.
        view = finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'");
        target.tablayout = finder.castView(view, R.id.tablayout, "field 'tablayout'");
        view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    }

    @Override
    public void unbind(T target) {
        target.tablayout = null;
        target.pager = null;
    }
}
