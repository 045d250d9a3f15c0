/*
 * Connects ClassOrderSearchResultActivity to its layout: bind finds the custom header bar, back
 * icon, search box, divider, list and refresh layout by id and writes them into the activity's
 * fields, and unbind sets each field back to null.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class ClassOrderSearchResultActivity$$ViewBinder<T extends ClassOrderSearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a missing id stops binding with an error that names the field
    // given in the third argument.
    view = finder.findRequiredView(source, R.id.m_ll_bar, "field 'mLlBar'");
    target.mLlBar = finder.castView(view, R.id.m_ll_bar, "field 'mLlBar'");
    view = finder.findRequiredView(source, R.id.m_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.m_iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.tv_serach, "field 'tvSerach'");
    target.tvSerach = finder.castView(view, R.id.tv_serach, "field 'tvSerach'");
    view = finder.findRequiredView(source, R.id.m_bar_line, "field 'mBarLine'");
    // The divider field is a plain View, so it is stored without a cast.
    target.mBarLine = view;
    view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
    target.recycle = finder.castView(view, R.id.recycle, "field 'recycle'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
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
