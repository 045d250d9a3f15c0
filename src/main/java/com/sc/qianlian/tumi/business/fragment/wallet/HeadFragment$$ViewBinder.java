/*
 * ButterKnife binder that finds the tv_price view in the given source and stores it in
 * HeadFragment's tvPrice field; unbind clears that reference again.
 */
package com.sc.qianlian.tumi.business.fragment.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class HeadFragment$$ViewBinder<T extends com.sc.qianlian.tumi.business.fragment.wallet.HeadFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the source has no tv_price
    // view.
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
  }

  @Override
  public void unbind(T target) {
    target.tvPrice = null;
  }
}
