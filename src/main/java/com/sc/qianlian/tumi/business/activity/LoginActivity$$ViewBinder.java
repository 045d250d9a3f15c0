/*
 * Binds the login screen's nine view fields from the given source through the ButterKnife Finder,
 * and sets the same nine back to null on unbind. Each lookup uses findRequiredView, and the quoted
 * field name labels that lookup in the Finder's error text.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class LoginActivity$$ViewBinder<T extends com.sc.qianlian.tumi.business.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks up the view by id and then casts it to the declared type of the matching
    // LoginActivity field. The field is inferred from the assignment.
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_yzm, "field 'etYzm'");
    target.etYzm = finder.castView(view, R.id.et_yzm, "field 'etYzm'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // No cast is needed here because LoginActivity declares line as a plain View.
    target.line = view;
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode'");
    target.tvGetcode = finder.castView(view, R.id.tv_getcode, "field 'tvGetcode'");
    view = finder.findRequiredView(source, R.id.bt_login, "field 'btLogin'");
    target.btLogin = finder.castView(view, R.id.bt_login, "field 'btLogin'");
    view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
    target.tv3 = finder.castView(view, R.id.tv3, "field 'tv3'");
    view = finder.findRequiredView(source, R.id.tv_aguree, "field 'tvAguree'");
    target.tvAguree = finder.castView(view, R.id.tv_aguree, "field 'tvAguree'");
  }

  @Override
  public void unbind(T target) {
    // Every field bound above is cleared here. A field added to bind must also be added to this
    // list, or the activity keeps a reference to it after unbind.
    target.tv1 = null;
    target.tv2 = null;
    target.etPhone = null;
    target.etYzm = null;
    target.line = null;
    target.tvGetcode = null;
    target.btLogin = null;
    target.tv3 = null;
    target.tvAguree = null;
  }
}
