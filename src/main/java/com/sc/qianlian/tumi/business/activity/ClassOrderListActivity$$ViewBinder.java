/*
 * Connects ClassOrderListActivity to its layout: bind looks up the tab strip and pager by id and
 * stores them in the activity's fields, and unbind clears those fields.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class ClassOrderListActivity$$ViewBinder<T extends ClassOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id stops binding with an error naming the field, so bind must run after
    // setContentView.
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
