/*
 * Connects seven view fields of MarketOrderDetailsActivity to their layout ids, then clears them
 * again. bind looks up each id in the source, casts it to the field's type and assigns it to the
 * target. unbind sets the same fields back to null.
 */
package com.sc.qianlian.tumi.business.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MarketOrderDetailsActivity$$ViewBinder<T extends MarketOrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.recycle = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycle, "field 'recycle'"), R.id.recycle, "field 'recycle'");
    target.refreshLayout = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'");
    target.tvBtn1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_btn1, "field 'tvBtn1'"), R.id.tv_btn1, "field 'tvBtn1'");
    target.tvBtn2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_btn2, "field 'tvBtn2'"), R.id.tv_btn2, "field 'tvBtn2'");
    target.tvBtn3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_btn3, "field 'tvBtn3'"), R.id.tv_btn3, "field 'tvBtn3'");
    target.rlBottom = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'"), R.id.rl_bottom, "field 'rlBottom'");
    target.parent = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.parent, "field 'parent'"), R.id.parent, "field 'parent'");
  }

  @Override
  public void unbind(T target) {
    target.recycle = null;
    target.refreshLayout = null;
    target.tvBtn1 = null;
    target.tvBtn2 = null;
    target.tvBtn3 = null;
    target.rlBottom = null;
    target.parent = null;
  }
}
