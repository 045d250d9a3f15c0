/*
 * Looks up the three views that ActivityOrderFragment marks with @Bind in the given source and
 * assigns them to its fields; unbind sets the same three fields back to null.
 */
package com.sc.qianlian.tumi.business.fragment.order;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

// Generated code from Butter Knife. Do not modify!
public class ActivityOrderFragment$$ViewBinder<T extends com.sc.qianlian.tumi.business.fragment.order.ActivityOrderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes the field description, so a missing id can be reported by field name, and
   * castView converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.show_view, "field 'showView'");
    target.showView = view;
    view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
    target.recycle = finder.castView(view, R.id.recycle, "field 'recycle'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.showView = null;
    target.recycle = null;
    target.refreshLayout = null;
  }
}
