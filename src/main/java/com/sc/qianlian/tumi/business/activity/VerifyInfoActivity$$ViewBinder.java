/*
 * Binds VerifyInfoActivity's six view fields from a source. Each view is looked up as required by
 * its id and cast to the field's declared type, so a missing or mismatched view fails during bind.
 * unbind clears the same six references.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class VerifyInfoActivity$$ViewBinder<T extends VerifyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_status, "field 'ivStatus'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_up, "field 'tvUp'");
    target.tvUp = finder.castView(view, R.id.tv_up, "field 'tvUp'");
    view = finder.findRequiredView(source, R.id.iv_reason, "field 'ivReason'");
    target.ivReason = finder.castView(view, R.id.iv_reason, "field 'ivReason'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
  }

  @Override
  public void unbind(T target) {
    // After this the activity no longer holds its views, and touching any of these fields throws
    // NullPointerException.
    target.ivStatus = null;
    target.tvStatus = null;
    target.tvUp = null;
    target.ivReason = null;
    target.tvName = null;
    target.tvNumber = null;
  }
}
