/*
 * Binds the seven views of AddDetailedAddressActivity's layout into its fields and clears them
 * again, using Butter Knife's Finder. The bind method looks up each required view by id and casts
 * it to the field's type, and unbind releases those same fields.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.sc.qianlian.tumi.business.R;

// Generated code from Butter Knife. Do not modify!
public class AddDetailedAddressActivity$$ViewBinder<T extends AddDetailedAddressActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up first and then cast to the field's declared type. The quoted field
   * description is the text Butter Knife uses in its error when a required view is missing or has
   * the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_site, "field 'tvSite'");
    target.tvSite = finder.castView(view, R.id.tv_site, "field 'tvSite'");
    view = finder.findRequiredView(source, R.id.rl_choose_site, "field 'rlChooseSite'");
    target.rlChooseSite = finder.castView(view, R.id.rl_choose_site, "field 'rlChooseSite'");
    view = finder.findRequiredView(source, R.id.rl_choose_address, "field 'rlChooseAddress'");
    target.rlChooseAddress = finder.castView(view, R.id.rl_choose_address, "field 'rlChooseAddress'");
    view = finder.findRequiredView(source, R.id.rl_img, "field 'rlImg'");
    target.rlImg = finder.castView(view, R.id.rl_img, "field 'rlImg'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // The line field is declared as a plain View, so no cast step is needed here.
    target.line = view;
    view = finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.iv_img, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
  }

  /**
   * Nulls every field that bind set, so the activity no longer holds references to the views.
   */
  @Override public void unbind(T target) {
    target.tvSite = null;
    target.rlChooseSite = null;
    target.rlChooseAddress = null;
    target.rlImg = null;
    target.line = null;
    target.ivImg = null;
    target.tvAddress = null;
  }
}
