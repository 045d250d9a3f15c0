/*
 * Wires three views of a GoodsFragment layout into its fields and clears them again. bind looks up
 * each id in the source and casts it to the field's type, and unbind nulls the same three fields
 * so the fragment keeps no views once its layout is gone.
 */
package com.sc.qianlian.tumi.business.fragment.shop;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class GoodsFragment$$ViewBinder<T extends GoodsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.showView = (android.view.View) finder.findRequiredView(source, R.id.show_view, "field 'showView'");
    target.recycle = (android.support.v7.widget.RecyclerView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.recycle, "field 'recycle'"), R.id.recycle, "field 'recycle'");
    target.refreshLayout = (com.scwang.smartrefresh.layout.SmartRefreshLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.showView = null;
    target.recycle = null;
    target.refreshLayout = null;
  }
}
