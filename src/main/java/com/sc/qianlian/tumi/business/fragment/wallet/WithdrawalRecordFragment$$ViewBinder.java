/*
 * ButterKnife binder for WithdrawalRecordFragment that finds show_view, recycle and refresh_layout
 * in the source, stores them in the fragment's fields and nulls them in unbind.
 */
package com.sc.qianlian.tumi.business.fragment.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class WithdrawalRecordFragment$$ViewBinder<T extends com.sc.qianlian.tumi.business.fragment.wallet.WithdrawalRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the
    // fragment's layout must contain all three views.
    view = finder.findRequiredView(source, R.id.show_view, "field 'showView'");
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
