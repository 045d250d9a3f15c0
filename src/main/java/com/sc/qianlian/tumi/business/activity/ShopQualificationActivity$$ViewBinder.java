/*
 * Connects ShopQualificationActivity's six view fields to their layout views. bind looks up each
 * id in source, requires the view to exist and casts it to the field's type. unbind clears the
 * same fields so the activity no longer holds the views.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class ShopQualificationActivity$$ViewBinder<T extends ShopQualificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is used only to name the field when the lookup or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.tv_sfrz, "field 'tvSfrz'");
    target.tvSfrz = finder.castView(view, R.id.tv_sfrz, "field 'tvSfrz'");
    view = finder.findRequiredView(source, R.id.rl_sfrz, "field 'rlSfrz'");
    target.rlSfrz = finder.castView(view, R.id.rl_sfrz, "field 'rlSfrz'");
    view = finder.findRequiredView(source, R.id.tv_ptrz, "field 'tvPtrz'");
    target.tvPtrz = finder.castView(view, R.id.tv_ptrz, "field 'tvPtrz'");
    view = finder.findRequiredView(source, R.id.rl_ptrz, "field 'rlPtrz'");
    target.rlPtrz = finder.castView(view, R.id.rl_ptrz, "field 'rlPtrz'");
    view = finder.findRequiredView(source, R.id.tv_bzj, "field 'tvBzj'");
    target.tvBzj = finder.castView(view, R.id.tv_bzj, "field 'tvBzj'");
    view = finder.findRequiredView(source, R.id.rl_bzj, "field 'rlBzj'");
    target.rlBzj = finder.castView(view, R.id.rl_bzj, "field 'rlBzj'");
  }

  @Override public void unbind(T target) {
    // Every field set in bind is nulled here, so a newly bound field needs a matching line in both
    // methods.
    target.tvSfrz = null;
    target.rlSfrz = null;
    target.tvPtrz = null;
    target.rlPtrz = null;
    target.tvBzj = null;
    target.rlBzj = null;
  }
}
