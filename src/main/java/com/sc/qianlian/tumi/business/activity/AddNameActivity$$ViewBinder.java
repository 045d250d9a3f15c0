/*
 * Binds AddNameActivity's delete icon and name field to their layout views in bind, finding and
 * casting each by id, and nulls both fields in unbind.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class AddNameActivity$$ViewBinder<T extends AddNameActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The finder looks up each required view by id and casts it to the declared field type.
    target.ivDel = (ImageView) finder.castView((View) finder.findRequiredView(
        source, R.id.iv_del, "field 'ivDel'"), R.id.iv_del, "field 'ivDel'");
    target.edName = (EditText) finder.castView((View) finder.findRequiredView(
        source, R.id.ed_name, "field 'edName'"), R.id.ed_name, "field 'edName'");
  }

  @Override
  public void unbind(T target) {
    target.ivDel = null;
    target.edName = null;
  }
}
