/*
 * Looks up each view that SearchByMapActivity marks with @Bind inside the given source, casts it
 * to the field's type and stores it on the target. unbind sets the same seven fields back to null.
 * bind must run before the activity reads any of these fields; findRequiredView fails, citing the
 * description string, when a required id is missing from the layout.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class SearchByMapActivity$$ViewBinder<T extends com.sc.qianlian.tumi.business.activity.SearchByMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_ll_bar, "field 'mLlBar'");
    target.mLlBar = finder.castView(view, R.id.m_ll_bar, "field 'mLlBar'");
    view = finder.findRequiredView(source, R.id.ed_serach, "field 'edSerach'");
    target.edSerach = finder.castView(view, R.id.ed_serach, "field 'edSerach'");
    view = finder.findRequiredView(source, R.id.m_tv_right, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.m_tv_right, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.m_bar_line, "field 'mBarLine'");
    // mBarLine is declared as a plain View, so no cast is needed.
    target.mBarLine = view;
    view = finder.findRequiredView(source, R.id.map_view, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map_view, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.search_list, "field 'searchListView'");
    target.searchListView = finder.castView(view, R.id.search_list, "field 'searchListView'");
    view = finder.findRequiredView(source, R.id.m_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.m_iv_back, "field 'mIvBack'");
  }

  @Override
  public void unbind(T target) {
    // After unbinding, any code that still reads these fields gets null instead of a view.
    target.mLlBar = null;
    target.edSerach = null;
    target.mTvRight = null;
    target.mBarLine = null;
    target.mMapView = null;
    target.searchListView = null;
    target.mIvBack = null;
  }
}
