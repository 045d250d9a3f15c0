/*
 * Generated binder for InputVerifyActivity. bind looks up the views with ids ed_code and tv_submit
 * in source and assigns them to the activity's fields, and unbind sets both fields back to null.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class InputVerifyActivity$$ViewBinder<T extends com.sc.qianlian.tumi.business.activity.InputVerifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the finder's error message for this view.
    view = finder.findRequiredView(source, R.id.ed_code, "field 'edCode'");
    target.edCode = finder.castView(view, R.id.ed_code, "field 'edCode'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
  }

  @Override
  public void unbind(T target) {
    target.edCode = null;
    target.tvSubmit = null;
  }
}
