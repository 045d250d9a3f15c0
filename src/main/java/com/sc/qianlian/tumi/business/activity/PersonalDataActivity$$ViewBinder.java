/*
 * Binds the activity's RecyclerView and LinearLayout fields by finding the views with ids recycle
 * and parent in the given source and casting each one; unbind sets both fields back to null.
 */
package com.sc.qianlian.tumi.business.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class PersonalDataActivity$$ViewBinder<T extends com.sc.qianlian.tumi.business.activity.PersonalDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
    target.recycle = finder.castView(view, R.id.recycle, "field 'recycle'");
    view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = finder.castView(view, R.id.parent, "field 'parent'");
  }

  @Override
  public void unbind(T target) {
    // Both references are cleared so the target keeps no views once it is unbound.
    target.recycle = null;
    target.parent = null;
  }
}
