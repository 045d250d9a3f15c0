/*
 * Finds the four views SearchOrderActivity binds with @Bind in the source and assigns them, cast
 * to each field's type, to the target. unbind nulls the same fields. A missing id makes
 * findRequiredView fail, citing the description string.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class SearchOrderActivity$$ViewBinder<T extends com.sc.qianlian.tumi.business.activity.SearchOrderActivity> implements ButterKnife.ViewBinder<T> {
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
    // mBarLine needs no cast because its field is a plain View.
    target.mBarLine = view;
  }

  @Override
  public void unbind(T target) {
    // After this, all four fields read as null.
    target.mLlBar = null;
    target.edSerach = null;
    target.mTvRight = null;
    target.mBarLine = null;
  }
}
