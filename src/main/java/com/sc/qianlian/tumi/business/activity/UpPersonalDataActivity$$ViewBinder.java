/*
 * Binds edUpText of UpPersonalDataActivity by resource id with a cast, and unbind sets it to null
 * so the activity keeps no stale view.
 */
package com.sc.qianlian.tumi.business.activity;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class UpPersonalDataActivity$$ViewBinder<T extends UpPersonalDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.edUpText = finder.castView(finder.findRequiredView(source, R.id.ed_up_text, "field 'edUpText'"), R.id.ed_up_text, "field 'edUpText'");
  }

  @Override
  public void unbind(T target) {
    target.edUpText = null;
  }
}
