/*
 * Binds three views of a ClassOrderBackDetailsActivity to its fields: bind looks each one up by
 * resource id in the source and stores it, casting the list and refresh views to their field
 * types, and unbind sets all three back to null so the target stops holding them.
 */
package com.sc.qianlian.tumi.business.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClassOrderBackDetailsActivity$$ViewBinder<T extends ClassOrderBackDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent; showView needs
    // no cast because its field is a plain View.
    view = finder.findRequiredView(source, R.id.show_view, "field 'showView'");
    target.showView = view;
    view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
    target.recycle = finder.castView(view, R.id.recycle, "field 'recycle'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.showView = null;
    target.recycle = null;
    target.refreshLayout = null;
  }
}
