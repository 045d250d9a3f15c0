/*
 * Binds the three views of the first add-account step (two text fields and a next button) onto an
 * AddAliAccountStepOneActivity, each through a required lookup and a cast. unbind clears them.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class AddAliAccountStepOneActivity$$ViewBinder<T extends AddAliAccountStepOneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_pepole, "field 'edPepole'");
    target.edPepole = (EditText) finder.castView(view, R.id.ed_pepole, "field 'edPepole'");
    view = finder.findRequiredView(source, R.id.ed_code, "field 'edCode'");
    target.edCode = (EditText) finder.castView(view, R.id.ed_code, "field 'edCode'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext'");
    target.tvNext = (TextView) finder.castView(view, R.id.tv_next, "field 'tvNext'");
  }

  @Override public void unbind(T target) {
    // Clearing the three fields drops the activity's references to the views that bind stored.
    target.edPepole = null;
    target.edCode = null;
    target.tvNext = null;
  }
}
