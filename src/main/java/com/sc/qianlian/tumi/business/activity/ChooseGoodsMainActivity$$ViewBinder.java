/*
 * Looks up the tab strip and the pager by id in the given source and stores them in the activity's
 * fields. unbind sets both fields back to null so the views are no longer held.
 */
package com.sc.qianlian.tumi.business.activity;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.widget.MyViewPager;

public class ChooseGoodsMainActivity$$ViewBinder<T extends com.sc.qianlian.tumi.business.activity.ChooseGoodsMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the field when the id is absent. castView fails
    // when the view does not match the field's type.
    target.tablayout = finder.castView((View) finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'"), R.id.tablayout, "field 'tablayout'");
    target.pager = finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'pager'"), R.id.pager, "field 'pager'");
  }

  @Override
  public void unbind(T target) {
    target.tablayout = null;
    target.pager = null;
  }
}
