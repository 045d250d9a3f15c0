/*
 * Looks up the five views SearchCodeResultActivity marks with @Bind in the source, casts them to
 * each field's type and assigns them to the target. unbind clears the same fields to null. The
 * activity must be bound before it uses them, and a missing id makes findRequiredView fail,
 * reporting the description string.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class SearchCodeResultActivity$$ViewBinder<T extends com.sc.qianlian.tumi.business.activity.SearchCodeResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_ll_bar, "field 'mLlBar'");
    target.mLlBar = finder.castView(view, R.id.m_ll_bar, "field 'mLlBar'");
    view = finder.findRequiredView(source, R.id.m_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.m_iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.tv_serach, "field 'tvSerach'");
    target.tvSerach = finder.castView(view, R.id.tv_serach, "field 'tvSerach'");
    view = finder.findRequiredView(source, R.id.m_bar_line, "field 'mBarLine'");
    // mBarLine is a plain View field, so the found view is stored without a cast.
    target.mBarLine = view;
    view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
    target.recycle = finder.castView(view, R.id.recycle, "field 'recycle'");
  }

  @Override
  public void unbind(T target) {
    // Fields read after unbinding are null.
    target.mLlBar = null;
    target.mIvBack = null;
    target.tvSerach = null;
    target.mBarLine = null;
    target.recycle = null;
  }
}
