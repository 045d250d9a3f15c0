/*
 * Connects ShopFragment's three annotated view fields to its layout for ButterKnife. bind finds
 * each required view by id in source, casts it to the field's type and assigns it. unbind sets the
 * same fields back to null so the fragment keeps no views once they are released.
 */
package com.sc.qianlian.tumi.business.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.widget.MyViewPager;

public class ShopFragment$$ViewBinder<T extends ShopFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_bar, "field 'llBar'");
    target.llBar = finder.castView(view, R.id.ll_bar, "field 'llBar'");
    view = finder.findRequiredView(source, R.id.tv_title_fra, "field 'tvTitleFra'");
    target.tvTitleFra = finder.castView(view, R.id.tv_title_fra, "field 'tvTitleFra'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override
  public void unbind(T target) {
    target.llBar = null;
    target.tvTitleFra = null;
    target.pager = null;
  }
}
