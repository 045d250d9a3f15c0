/*
 * Connects the result screen's layout views to the activity's fields. bind looks up each view by
 * resource id through the finder, casts it to the field's type and assigns it. unbind clears the
 * same six fields so the views are no longer referenced after unbinding.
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

public class MarketOrderSearchResultActivity$$ViewBinder<T extends MarketOrderSearchResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // Every lookup here is a required one, so binding fails if the layout lacks any of these
        // ids. The quoted field name is the text used to report that failure.
        target.mLlBar = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.m_ll_bar, "field 'mLlBar'"), R.id.m_ll_bar, "field 'mLlBar'");
        target.mIvBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.m_iv_back, "field 'mIvBack'"), R.id.m_iv_back, "field 'mIvBack'");
        target.tvSerach = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_serach, "field 'tvSerach'"), R.id.tv_serach, "field 'tvSerach'");
        // mBarLine is declared as a plain View, so its result is assigned without the castView
        // step the other fields use.
        target.mBarLine = (View) finder.findRequiredView(source, R.id.m_bar_line, "field 'mBarLine'");
        target.recycle = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycle, "field 'recycle'"), R.id.recycle, "field 'recycle'");
        target.refreshLayout = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'");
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
