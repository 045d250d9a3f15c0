/*
 * Looks up the three views the activity needs by resource id, casts each one to its widget type
 * and stores it in the target's fields, then clears those fields again on unbind.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class AddAliAccountStepTowActivity$$ViewBinder<T extends com.sc.qianlian.tumi.business.activity.AddAliAccountStepTowActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  /**
   * Each lookup goes through findRequiredView, so a missing id makes binding fail, and the quoted
   * field name labels that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.ed_phone_yzm, "field 'edPhoneYzm'");
    target.edPhoneYzm = (EditText) finder.castView(view, R.id.ed_phone_yzm, "field 'edPhoneYzm'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext'");
    target.tvNext = (TextView) finder.castView(view, R.id.tv_next, "field 'tvNext'");
  }

  /**
   * Nulling the fields drops the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.tvPhone = null;
    target.edPhoneYzm = null;
    target.tvNext = null;
  }
}
