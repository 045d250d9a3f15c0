/*
 * Binds the four views that AddressActivity declares from its layout into the activity's fields,
 * and unbind clears those fields again. Each view is looked up by id. Every field except showView
 * is cast to its declared type, while showView is stored as a plain View. The quoted field name is
 * the text used in the error when a required view is missing.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class AddressActivity$$ViewBinder<T extends com.sc.qianlian.tumi.business.activity.AddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
    target.recycle = finder.castView(view, R.id.recycle, "field 'recycle'");
    view = finder.findRequiredView(source, R.id.show_view, "field 'showView'");
    target.showView = view;
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.ll_new, "field 'llNew'");
    target.llNew = finder.castView(view, R.id.ll_new, "field 'llNew'");
  }

  @Override
  public void unbind(T target) {
    // Nulls all four fields so the activity no longer holds views after unbinding.
    target.recycle = null;
    target.showView = null;
    target.refreshLayout = null;
    target.llNew = null;
  }
}
