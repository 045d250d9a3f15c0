/*
 * Connects the activity's view fields to its layout. bind looks up each of eighteen views by id in
 * source, casts it to the declared field type, and stores it in the matching field of target.
 * unbind sets those same eighteen fields back to null. bind can only succeed once the layout
 * holding all eighteen ids is in place, because every lookup is required.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

/**
 * The bound on T lets one binder serve InputVerifyInfoActivity or any subclass, because it touches
 * only fields declared on InputVerifyInfoActivity.
 */
public class InputVerifyInfoActivity$$ViewBinder<T extends com.sc.qianlian.tumi.business.activity.InputVerifyInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted text names the field
   * in that failure. castView then casts to the field's type, e.g. ed_name becomes an EditText for
   * edName. A failing pair stops the method, so only the fields before it are set.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reused local holds each view between its lookup and its cast; nothing is kept after bind
    // returns.
    View view;
    view = finder.findRequiredView(source, R.id.ed_name, "field 'edName'");
    target.edName = finder.castView(view, R.id.ed_name, "field 'edName'");
    view = finder.findRequiredView(source, R.id.ed_num, "field 'edNum'");
    target.edNum = finder.castView(view, R.id.ed_num, "field 'edNum'");
    view = finder.findRequiredView(source, R.id.iv_zheng, "field 'ivZheng'");
    target.ivZheng = finder.castView(view, R.id.iv_zheng, "field 'ivZheng'");
    view = finder.findRequiredView(source, R.id.rl_zheng, "field 'rlZheng'");
    target.rlZheng = finder.castView(view, R.id.rl_zheng, "field 'rlZheng'");
    view = finder.findRequiredView(source, R.id.iv_fan, "field 'ivFan'");
    target.ivFan = finder.castView(view, R.id.iv_fan, "field 'ivFan'");
    view = finder.findRequiredView(source, R.id.rl_fan, "field 'rlFan'");
    target.rlFan = finder.castView(view, R.id.rl_fan, "field 'rlFan'");
    view = finder.findRequiredView(source, R.id.iv_shouchi, "field 'ivShouchi'");
    target.ivShouchi = finder.castView(view, R.id.iv_shouchi, "field 'ivShouchi'");
    view = finder.findRequiredView(source, R.id.iv_sc_company, "field 'ivScCompany'");
    target.ivScCompany = finder.castView(view, R.id.iv_sc_company, "field 'ivScCompany'");
    view = finder.findRequiredView(source, R.id.rl_shouchi, "field 'rlShouchi'");
    target.rlShouchi = finder.castView(view, R.id.rl_shouchi, "field 'rlShouchi'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ed_company_name, "field 'edCompanyName'");
    target.edCompanyName = finder.castView(view, R.id.ed_company_name, "field 'edCompanyName'");
    view = finder.findRequiredView(source, R.id.ll_company, "field 'llCompany'");
    target.llCompany = finder.castView(view, R.id.ll_company, "field 'llCompany'");
    view = finder.findRequiredView(source, R.id.ed_code, "field 'edCode'");
    target.edCode = finder.castView(view, R.id.ed_code, "field 'edCode'");
    view = finder.findRequiredView(source, R.id.ll_code, "field 'llCode'");
    target.llCode = finder.castView(view, R.id.ll_code, "field 'llCode'");
    view = finder.findRequiredView(source, R.id.tv_zheng, "field 'tvZheng'");
    target.tvZheng = finder.castView(view, R.id.tv_zheng, "field 'tvZheng'");
    view = finder.findRequiredView(source, R.id.tv_fan, "field 'tvFan'");
    target.tvFan = finder.castView(view, R.id.tv_fan, "field 'tvFan'");
    view = finder.findRequiredView(source, R.id.tv_shouchi, "field 'tvShouchi'");
    target.tvShouchi = finder.castView(view, R.id.tv_shouchi, "field 'tvShouchi'");
  }

  /**
   * Clears exactly the fields bind set, in the same order, so target keeps no view references
   * after unbinding. No listeners are attached in bind, so nulling the fields is all there is to
   * undo.
   */
  @Override
  public void unbind(T target) {
    target.edName = null;
    target.edNum = null;
    target.ivZheng = null;
    target.rlZheng = null;
    target.ivFan = null;
    target.rlFan = null;
    target.ivShouchi = null;
    target.ivScCompany = null;
    target.rlShouchi = null;
    target.tvSubmit = null;
    target.tvName = null;
    target.edCompanyName = null;
    target.llCompany = null;
    target.edCode = null;
    target.llCode = null;
    target.tvZheng = null;
    target.tvFan = null;
    target.tvShouchi = null;
  }
}
