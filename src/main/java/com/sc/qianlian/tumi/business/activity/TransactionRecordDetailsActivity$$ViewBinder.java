/*
 * Fills the bound view fields of TransactionRecordDetailsActivity from its inflated layout, and
 * clears them again later. bind looks up each required id through the Finder, casts the view to
 * the field's declared type and assigns it on the target. unbind sets every one of those same
 * fields to null, so the target no longer holds view references. bind must run before the activity
 * touches any of these fields. The two methods must stay in step: a field added to one belongs in
 * the other.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

/**
 * Generic over T, so the same binder serves the activity and any subclass of it; ButterKnife finds
 * this class by the $$ViewBinder suffix on the activity's class name.
 */
public class TransactionRecordDetailsActivity$$ViewBinder<T extends TransactionRecordDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = (ImageView) finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = (TextView) finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_way, "field 'tvWay'");
    target.tvWay = (TextView) finder.castView(view, R.id.tv_way, "field 'tvWay'");
    view = finder.findRequiredView(source, R.id.tv_sub_price, "field 'tvSubPrice'");
    target.tvSubPrice = (TextView) finder.castView(view, R.id.tv_sub_price, "field 'tvSubPrice'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_order_sn, "field 'tvOrderSn'");
    target.tvOrderSn = (TextView) finder.castView(view, R.id.tv_order_sn, "field 'tvOrderSn'");
    view = finder.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh'");
    target.tvRefresh = (TextView) finder.castView(view, R.id.tv_refresh, "field 'tvRefresh'");
    // llErro is the error panel the activity shows when a detail request fails or returns no info.
    // tvRefresh above is its retry control.
    view = finder.findRequiredView(source, R.id.ll_erro, "field 'llErro'");
    target.llErro = (LinearLayout) finder.castView(view, R.id.ll_erro, "field 'llErro'");
    view = finder.findRequiredView(source, R.id.qq, "field 'qq'");
    target.qq = (TextView) finder.castView(view, R.id.qq, "field 'qq'");
    // ll_liushui and ll_tixian are the two alternative detail sections. The activity shows one and
    // hides the other, depending on which kind of record it opens.
    view = finder.findRequiredView(source, R.id.ll_liushui, "field 'llLiushui'");
    target.llLiushui = (LinearLayout) finder.castView(view, R.id.ll_liushui, "field 'llLiushui'");
    view = finder.findRequiredView(source, R.id.tv_sn, "field 'tvSn'");
    target.tvSn = (TextView) finder.castView(view, R.id.tv_sn, "field 'tvSn'");
    view = finder.findRequiredView(source, R.id.tv_tixian_time, "field 'tvTixianTime'");
    target.tvTixianTime = (TextView) finder.castView(view, R.id.tv_tixian_time, "field 'tvTixianTime'");
    view = finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'");
    target.tvBank = (TextView) finder.castView(view, R.id.tv_bank, "field 'tvBank'");
    view = finder.findRequiredView(source, R.id.tv_bank_card, "field 'tvBankCard'");
    target.tvBankCard = (TextView) finder.castView(view, R.id.tv_bank_card, "field 'tvBankCard'");
    view = finder.findRequiredView(source, R.id.tv_blance, "field 'tvBlance'");
    target.tvBlance = (TextView) finder.castView(view, R.id.tv_blance, "field 'tvBlance'");
    view = finder.findRequiredView(source, R.id.ll_tixian, "field 'llTixian'");
    target.llTixian = (LinearLayout) finder.castView(view, R.id.ll_tixian, "field 'llTixian'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = (TextView) finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tvReason'");
    target.tvReason = (TextView) finder.castView(view, R.id.tv_reason, "field 'tvReason'");
    view = finder.findRequiredView(source, R.id.rl_reason, "field 'rlReason'");
    target.rlReason = (RelativeLayout) finder.castView(view, R.id.rl_reason, "field 'rlReason'");
  }

  @Override
  public void unbind(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvType = null;
    target.tvWay = null;
    target.tvSubPrice = null;
    target.tvTime = null;
    target.tvOrderSn = null;
    target.tvRefresh = null;
    target.llErro = null;
    target.qq = null;
    target.llLiushui = null;
    target.tvSn = null;
    target.tvTixianTime = null;
    target.tvBank = null;
    target.tvBankCard = null;
    target.tvBlance = null;
    target.llTixian = null;
    target.tvStatus = null;
    target.tvReason = null;
    target.rlReason = null;
  }
}
