/*
 * Connects OrderFragment's three view fields to the views with ids show_view, recycle and
 * refresh_layout in the inflated layout, and clears them again on unbind.
 */
package com.sc.qianlian.tumi.business.fragment;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails if an id is missing; castView casts the found view to the field's
    // type.
    target.showView = finder.findRequiredView(source, R.id.show_view, "field 'showView'");
    target.recycle = finder.castView(finder.findRequiredView(source, R.id.recycle, "field 'recycle'"), R.id.recycle, "field 'recycle'");
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.showView = null;
    target.recycle = null;
    target.refreshLayout = null;
  }
}
