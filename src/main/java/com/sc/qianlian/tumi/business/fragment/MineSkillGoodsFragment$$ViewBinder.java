package com.sc.qianlian.tumi.business.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

/**
 * Binds the three fields from the inflated layout. findRequiredView fails if an id is absent.
 * unbind clears the fields so the fragment holds no views afterwards.
 */
public class MineSkillGoodsFragment$$ViewBinder<T extends com.sc.qianlian.tumi.business.fragment.MineSkillGoodsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.show_view, "field 'showView'");
    target.showView = view;
    view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
    target.recycle = finder.castView(view, R.id.recycle, "field 'recycle'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.showView = null;
    target.recycle = null;
    target.refreshLayout = null;
  }
}
