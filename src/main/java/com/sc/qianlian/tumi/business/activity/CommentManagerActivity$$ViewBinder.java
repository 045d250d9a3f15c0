/*
 * Connects CommentManagerActivity to its layout: bind finds the views with ids tablayout and pager
 * in source and stores each, cast to the field's type, in the activity's tablayout and pager
 * fields, and unbind sets both fields back to null.
 */
package com.sc.qianlian.tumi.business.activity;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.widget.MyViewPager;

public class CommentManagerActivity$$ViewBinder<T extends CommentManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.tablayout, "field 'tablayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override
  public void unbind(T target) {
    target.tablayout = null;
    target.pager = null;
  }
}
