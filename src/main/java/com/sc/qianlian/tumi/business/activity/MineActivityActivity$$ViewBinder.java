/*
 * Fills a MineActivityActivity's tablayout and pager fields with the views found by id in source,
 * cast to TabLayout and MyViewPager. unbind clears both fields again.
 */
package com.sc.qianlian.tumi.business.activity;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.widget.MyViewPager;

public class MineActivityActivity$$ViewBinder<T extends MineActivityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView is the required form of the lookup, so a layout without R.id.tablayout
    // makes bind fail; the quoted field name identifies it in the error.
    target.tablayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'"), R.id.tablayout, "field 'tablayout'");
    target.pager = (MyViewPager) finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'pager'"), R.id.pager, "field 'pager'");
  }

  @Override public void unbind(T target) {
    target.tablayout = null;
    target.pager = null;
  }
}
