/*
 * Binds and releases the three view fields of ChooseGoodsMainOneFragment for ButterKnife.
 */
package com.sc.qianlian.tumi.business.fragment;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class ChooseGoodsMainOneFragment$$ViewBinder<T extends ChooseGoodsMainOneFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field name when the id is absent from the layout;
    // castView checks the view's type against the field.
    target.showView = finder.findRequiredView(source, R.id.show_view, "field 'showView'");
    target.recycle = finder.castView(finder.findRequiredView(source, R.id.recycle, "field 'recycle'"), R.id.recycle, "field 'recycle'");
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulls each field so the fragment keeps no views after its view is destroyed.
    target.showView = null;
    target.recycle = null;
    target.refreshLayout = null;
  }
}
