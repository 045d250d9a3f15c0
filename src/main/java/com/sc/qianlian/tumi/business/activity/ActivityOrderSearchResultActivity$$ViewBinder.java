/*
 * Binds the search result screen's custom bar, back button, search box, divider, list and refresh
 * layout from a view source into the activity's fields. Every view is required, so bind fails when
 * the layout lacks any of the six ids. unbind sets each field back to null.
 */
package com.sc.qianlian.tumi.business.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityOrderSearchResultActivity$$ViewBinder<T extends ActivityOrderSearchResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Each lookup is followed by castView, which checks the found view against the field's
        // type before it is stored.
        view = finder.findRequiredView(source, R.id.m_ll_bar, "field 'mLlBar'");
        target.mLlBar = (LinearLayout) finder.castView(view, R.id.m_ll_bar, "field 'mLlBar'");
        view = finder.findRequiredView(source, R.id.m_iv_back, "field 'mIvBack'");
        target.mIvBack = (ImageView) finder.castView(view, R.id.m_iv_back, "field 'mIvBack'");
        view = finder.findRequiredView(source, R.id.tv_serach, "field 'tvSerach'");
        target.tvSerach = (TextView) finder.castView(view, R.id.tv_serach, "field 'tvSerach'");
        view = finder.findRequiredView(source, R.id.m_bar_line, "field 'mBarLine'");
        // The divider field is a plain View, so it takes the found view directly with no castView
        // check.
        target.mBarLine = view;
        view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
        target.recycle = (RecyclerView) finder.castView(view, R.id.recycle, "field 'recycle'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    }

    @Override
    public void unbind(T target) {

        target.mLlBar = null;
        target.mIvBack = null;
        target.tvSerach = null;
        target.mBarLine = null;
        target.recycle = null;
        target.refreshLayout = null;
    }
}
