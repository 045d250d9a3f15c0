/*
 * Binds the order list screen's tab strip and pager from a view source into the activity's fields,
 * and sets both fields back to null on unbind.
 */
package com.sc.qianlian.tumi.business.activity;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.widget.MyViewPager;

public class ActivityOrderListActivity$$ViewBinder<T extends ActivityOrderListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails when the id is absent from the layout, so the layout must contain
        // both views.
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
