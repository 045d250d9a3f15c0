/*
 * ButterKnife binder for TransactionRecordFragment: it finds show_view, recycle and refresh_layout
 * in the source, assigns them to the matching fields, and nulls all three in unbind.
 */
package com.sc.qianlian.tumi.business.fragment.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class TransactionRecordFragment$$ViewBinder<T extends com.sc.qianlian.tumi.business.fragment.wallet.TransactionRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.show_view, "field 'showView'");
    // showView is kept as a plain View, so no cast is needed, unlike the RecyclerView and
    // SmartRefreshLayout fields below.
    target.showView = view;
    view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
    target.recycle = finder.castView(view, R.id.recycle, "field 'recycle'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.showView = null;
    target.recycle = null;
    target.refreshLayout = null;
  }
}
