package com.sc.qianlian.tumi.business.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

/**
 * Casts each view to its field type. bar_line_fra is a plain View, so it needs no cast. A missing
 * id fails the bind. unbind nulls every field.
 */
public class MsgFragment$$ViewBinder<T extends com.sc.qianlian.tumi.business.fragment.MsgFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_bar_fra, "field 'll_bar_fra'");
    target.ll_bar_fra = finder.castView(view, R.id.ll_bar_fra, "field 'll_bar_fra'");
    view = finder.findRequiredView(source, R.id.tv_title_fra, "field 'tv_title_fra'");
    target.tv_title_fra = finder.castView(view, R.id.tv_title_fra, "field 'tv_title_fra'");
    view = finder.findRequiredView(source, R.id.bar_line_fra, "field 'bar_line_fra'");
    target.bar_line_fra = view;
    view = finder.findRequiredView(source, R.id.fr_container, "field 'frContainer'");
    target.frContainer = finder.castView(view, R.id.fr_container, "field 'frContainer'");
  }

  @Override
  public void unbind(T target) {
    target.ll_bar_fra = null;
    target.tv_title_fra = null;
    target.bar_line_fra = null;
    target.frContainer = null;
  }
}
