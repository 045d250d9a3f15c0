/*
 * Wires NoticeDetailsActivity's four TextView fields to the views with matching ids in the given
 * source, and clears them again on unbind. Each id is looked up with findRequiredView, which fails
 * with the quoted field name if the view is absent, and the result is then cast to TextView.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class NoticeDetailsActivity$$ViewBinder<T extends com.sc.qianlian.tumi.business.activity.NoticeDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_notice_title, "field 'tvNoticeTitle'");
    target.tvNoticeTitle = (TextView) finder.castView(view, R.id.tv_notice_title, "field 'tvNoticeTitle'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = (TextView) finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's view references, so they must not be used again
    // until bind runs.
    target.tvNoticeTitle = null;
    target.tvType = null;
    target.tvTime = null;
    target.tvContent = null;
  }
}
