/*
 * Looks up the two option labels, their two clickable rows and the next button by id, and stores
 * them in the activity's fields. unbind sets all five fields back to null.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class ChooseIdVerifyActivity$$ViewBinder<T extends com.sc.qianlian.tumi.business.activity.ChooseIdVerifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup fails with an error naming the field when the id is missing from the layout or
    // the view has a different type.
    target.tvPersonal = finder.castView((View) finder.findRequiredView(source, R.id.tv_personal, "field 'tvPersonal'"), R.id.tv_personal, "field 'tvPersonal'");
    target.rlPersnoal = finder.castView((View) finder.findRequiredView(source, R.id.rl_persnoal, "field 'rlPersnoal'"), R.id.rl_persnoal, "field 'rlPersnoal'");
    target.tvShop = finder.castView((View) finder.findRequiredView(source, R.id.tv_shop, "field 'tvShop'"), R.id.tv_shop, "field 'tvShop'");
    target.rlShop = finder.castView((View) finder.findRequiredView(source, R.id.rl_shop, "field 'rlShop'"), R.id.rl_shop, "field 'rlShop'");
    target.tvNext = finder.castView((View) finder.findRequiredView(source, R.id.tv_next, "field 'tvNext'"), R.id.tv_next, "field 'tvNext'");
  }

  @Override
  public void unbind(T target) {
    target.tvPersonal = null;
    target.rlPersnoal = null;
    target.tvShop = null;
    target.rlShop = null;
    target.tvNext = null;
  }
}
