/*
 * Binds the three view fields of MarketOrderFragment. bind looks each id up in the source through
 * the finder and casts the list and refresh views to their types. unbind sets the same three
 * fields back to null, so the fragment keeps no references to views after unbinding.
 */
package com.sc.qianlian.tumi.business.fragment.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MarketOrderFragment$$ViewBinder<T extends com.sc.qianlian.tumi.business.fragment.order.MarketOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.show_view, "field 'showView'");
    // showView stays a plain View, so unlike the next two fields it needs no castView step; each
    // lookup passes a field description for the finder's required-view check.
    target.showView = view;
    view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
    target.recycle = (RecyclerView) finder.castView(view, R.id.recycle, "field 'recycle'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.showView = null;
    target.recycle = null;
    target.refreshLayout = null;
  }
}
