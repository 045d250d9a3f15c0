/*
 * Connects the ten annotated view fields of WithdrawalActivity to their layout views and releases
 * them again. bind looks up each id in the source, casts the view to the field's widget type and
 * assigns it. unbind sets the same fields back to null. ButterKnife.bind runs bind once the
 * content view exists, and ButterKnife.unbind runs unbind when the activity is destroyed.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class WithdrawalActivity$$ViewBinder<T extends com.sc.qianlian.tumi.business.activity.WithdrawalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. findRequiredView fails with the quoted
    // field description when an id is absent, so binding stops at that field and the message names
    // it.
    View view;
    view = finder.findRequiredView(source, R.id.iv_bank, "field 'ivBank'");
    // castView reports the same description if the found view is not the widget type the field is
    // declared with, so a layout change that swaps widget types fails here rather than later.
    target.ivBank = (ImageView) finder.castView(view, R.id.iv_bank, "field 'ivBank'");
    view = finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'");
    target.tvBank = (TextView) finder.castView(view, R.id.tv_bank, "field 'tvBank'");
    view = finder.findRequiredView(source, R.id.mtv_title, "field 'mtv_title'");
    target.mtv_title = (TextView) finder.castView(view, R.id.mtv_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.tv_bank_card, "field 'tvBankCard'");
    target.tvBankCard = (TextView) finder.castView(view, R.id.tv_bank_card, "field 'tvBankCard'");
    view = finder.findRequiredView(source, R.id.ed_price, "field 'edPrice'");
    target.edPrice = (EditText) finder.castView(view, R.id.ed_price, "field 'edPrice'");
    view = finder.findRequiredView(source, R.id.tv_blance, "field 'tvBlance'");
    target.tvBlance = (TextView) finder.castView(view, R.id.tv_blance, "field 'tvBlance'");
    view = finder.findRequiredView(source, R.id.tv_sumbit, "field 'tvSumbit'");
    target.tvSumbit = (TextView) finder.castView(view, R.id.tv_sumbit, "field 'tvSumbit'");
    view = finder.findRequiredView(source, R.id.rl_choose, "field 'rlChoose'");
    target.rlChoose = (RelativeLayout) finder.castView(view, R.id.rl_choose, "field 'rlChoose'");
    view = finder.findRequiredView(source, R.id.tv_null_bank, "field 'tvNullBank'");
    target.tvNullBank = (TextView) finder.castView(view, R.id.tv_null_bank, "field 'tvNullBank'");
    view = finder.findRequiredView(source, R.id.ll_bank, "field 'llBank'");
    target.llBank = (LinearLayout) finder.castView(view, R.id.ll_bank, "field 'llBank'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same fields that bind assigned; a field added to bind needs a matching line here,
    // or the activity keeps holding its view.
    target.ivBank = null;
    target.tvBank = null;
    target.mtv_title = null;
    target.tvBankCard = null;
    target.edPrice = null;
    target.tvBlance = null;
    target.tvSumbit = null;
    target.rlChoose = null;
    target.tvNullBank = null;
    target.llBank = null;
  }
}
