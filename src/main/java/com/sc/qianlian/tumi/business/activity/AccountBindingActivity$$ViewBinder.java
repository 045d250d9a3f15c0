/*
 * Binds AccountBindingActivity's phone-status text, the qq1 view and the rv1 row from the source
 * by id, and unbind clears those three fields. No click listeners are set here, so rv1's click
 * handling comes from the activity itself. Any missing id makes findRequiredView throw during
 * binding.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class AccountBindingActivity$$ViewBinder<T extends AccountBindingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_phone_sta, "field 'tvPhoneSta'");
    target.tvPhoneSta = finder.castView(view, R.id.tv_phone_sta, "field 'tvPhoneSta'");
    view = finder.findRequiredView(source, R.id.qq1, "field 'qq1'");
    target.qq1 = finder.castView(view, R.id.qq1, "field 'qq1'");
    view = finder.findRequiredView(source, R.id.rv1, "field 'rv1'");
    target.rv1 = finder.castView(view, R.id.rv1, "field 'rv1'");
  }

  @Override
  public void unbind(T target) {
    target.tvPhoneSta = null;
    target.qq1 = null;
    target.rv1 = null;
  }
}
