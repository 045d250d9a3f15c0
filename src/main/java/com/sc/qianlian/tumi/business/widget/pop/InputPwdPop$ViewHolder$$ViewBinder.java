/*
 * Binds the four views of InputPwdPop.ViewHolder by id through ButterKnife's finder, and unbind
 * clears the same four fields. findRequiredView makes binding fail when an id is missing, and the
 * quoted field name labels that error.
 */
package com.sc.qianlian.tumi.business.widget.pop;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class InputPwdPop$ViewHolder$$ViewBinder<T extends InputPwdPop.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.ivClose2 = finder.castView((View) finder.findRequiredView(source, R.id.iv_close2, "field 'ivClose2'"), R.id.iv_close2, "field 'ivClose2'");
    target.pswView = finder.castView((View) finder.findRequiredView(source, R.id.pswView, "field 'pswView'"), R.id.pswView, "field 'pswView'");
    target.llPwd = finder.castView((View) finder.findRequiredView(source, R.id.ll_pwd, "field 'llPwd'"), R.id.ll_pwd, "field 'llPwd'");
    target.cardView = finder.castView((View) finder.findRequiredView(source, R.id.cardView, "field 'cardView'"), R.id.cardView, "field 'cardView'");
  }

  /**
   * Nulls each reference so the holder no longer keeps the views.
   */
  @Override public void unbind(T target) {
    target.ivClose2 = null;
    target.pswView = null;
    target.llPwd = null;
    target.cardView = null;
  }
}
