/*
 * Connects CodeDetailsActivity to its layout: bind looks up the avatar image and the eight text
 * views of the voucher detail screen by id and stores each in the activity's matching field, and
 * unbind nulls every one of those nine fields so the activity no longer holds its views.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class CodeDetailsActivity$$ViewBinder<T extends CodeDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView stops binding with an error that names the field when the id is absent
    // from the layout, so bind must run after the layout is set; castView then converts the found
    // view to the type of the field it is assigned to.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_way, "field 'tvWay'");
    target.tvWay = finder.castView(view, R.id.tv_way, "field 'tvWay'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.tv_finish_price, "field 'tvFinishPrice'");
    target.tvFinishPrice = finder.castView(view, R.id.tv_finish_price, "field 'tvFinishPrice'");
  }

  /**
   * Clears the same nine fields that bind set.
   */
  @Override
  public void unbind(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvStatus = null;
    target.tvWay = null;
    target.tvGoodsName = null;
    target.tvTime = null;
    target.tvCode = null;
    target.tvFinishPrice = null;
  }
}
