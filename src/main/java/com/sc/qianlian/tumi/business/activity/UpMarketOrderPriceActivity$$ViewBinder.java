/*
 * Binds and releases the two views of UpMarketOrderPriceActivity. bind finds the recycle list and
 * the submit text by resource id and casts each one, and unbind sets both to null so the activity
 * keeps no stale views.
 */
package com.sc.qianlian.tumi.business.activity;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class UpMarketOrderPriceActivity$$ViewBinder<T extends UpMarketOrderPriceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.recycle = finder.castView(finder.findRequiredView(source, R.id.recycle, "field 'recycle'"), R.id.recycle, "field 'recycle'");
    target.tvSumbit = finder.castView(finder.findRequiredView(source, R.id.tv_sumbit, "field 'tvSumbit'"), R.id.tv_sumbit, "field 'tvSumbit'");
  }

  @Override
  public void unbind(T target) {
    target.recycle = null;
    target.tvSumbit = null;
  }
}
