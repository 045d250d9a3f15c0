/*
 * Looks up the tab strip and the pager by id in the given source and assigns them to the
 * activity's fields. unbind sets both fields to null.
 */
package com.sc.qianlian.tumi.business.activity;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.widget.MyViewPager;

public class ChooseMainActivity$$ViewBinder<T extends com.sc.qianlian.tumi.business.activity.ChooseMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Binding fails with an error naming the field if the id is absent from the layout or the
    // view's type differs from the field's.
    target.tablayout = finder.castView((View) finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'"), R.id.tablayout, "field 'tablayout'");
    target.pager = finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'pager'"), R.id.pager, "field 'pager'");
  }

  @Override
  public void unbind(T target) {
    target.tablayout = null;
    target.pager = null;
  }
}
