/*
 * Binds the three view fields of AddGoodsTypeActivity to their layout views and releases them
 * again. bind finds each id in the source through the finder, casts the view to the field's widget
 * type and stores it on the target. unbind nulls the same three fields so the activity no longer
 * holds the views.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class AddGoodsTypeActivity$$ViewBinder<T extends AddGoodsTypeActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The quoted field description goes into the finder's error message when the id is missing or
    // has the wrong view type.
    target.edTitle = (EditText) finder.castView((View) finder.findRequiredView(
        source, R.id.ed_title, "field 'edTitle'"), R.id.ed_title, "field 'edTitle'");
    target.tvStatus = (TextView) finder.castView((View) finder.findRequiredView(
        source, R.id.tv_status, "field 'tvStatus'"), R.id.tv_status, "field 'tvStatus'");
    target.ivStatus = (ImageView) finder.castView((View) finder.findRequiredView(
        source, R.id.iv_status, "field 'ivStatus'"), R.id.iv_status, "field 'ivStatus'");
  }

  @Override
  public void unbind(T target) {
    target.edTitle = null;
    target.tvStatus = null;
    target.ivStatus = null;
  }
}
