/*
 * Wires the about screen's views into an AboutUsActivity instance. bind looks up each required
 * view by id from the source and casts it into the target's field. For the three rows rv_1, rv_2
 * and rv_3 it also installs a click listener that forwards to target.onViewClicked. unbind nulls
 * every field that bind set, so the fields are only usable between the two calls.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sc.qianlian.tumi.business.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when the id is absent from the
    // inflated layout, so a layout missing any of these ids fails at binding time.
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.rv_1, "field 'rv1' and method 'onViewClicked'");
    target.rv1 = finder.castView(view, R.id.rv_1, "field 'rv1'");
    // DebouncingOnClickListener drops repeated clicks that arrive before the previous one is
    // handled, so a quick double tap on a row starts only one server request in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_2, "field 'rv2' and method 'onViewClicked'");
    target.rv2 = finder.castView(view, R.id.rv_2, "field 'rv2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_3, "field 'rv3' and method 'onViewClicked'");
    target.rv3 = finder.castView(view, R.id.rv_3, "field 'rv3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.qq1, "field 'qq1'");
    target.qq1 = finder.castView(view, R.id.qq1, "field 'qq1'");
  }

  @Override
  public void unbind(T target) {
    target.ivLogo = null;
    target.tvVersion = null;
    target.rv1 = null;
    target.rv2 = null;
    target.rv3 = null;
    target.qq1 = null;
  }
}
