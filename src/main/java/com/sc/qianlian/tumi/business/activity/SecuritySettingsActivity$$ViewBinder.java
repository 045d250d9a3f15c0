/*
 * Connects the two clickable rows rv_2 and rv_3 in the given source to the target's onViewClicked,
 * passing in the clicked view so the activity can switch on its id. Each row uses a
 * DebouncingOnClickListener. unbind has nothing to release, because no view is kept in a field.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sc.qianlian.tumi.business.R;

public class SecuritySettingsActivity$$ViewBinder<T extends SecuritySettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_2, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_3, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
