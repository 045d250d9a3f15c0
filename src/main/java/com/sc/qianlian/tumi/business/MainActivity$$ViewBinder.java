/*
 * Binds MainActivity's views for ButterKnife. bind looks up each required view by id in source,
 * casts it into the matching target field and attaches click listeners that call onViewClicked;
 * unbind clears the fields again. ButterKnife.bind finds this class by the target class name plus
 * $$ViewBinder, so the name must follow the activity.
 */
package com.sc.qianlian.tumi.business;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sc.qianlian.tumi.business.widget.CusRadioButton;
import com.sc.qianlian.tumi.business.widget.MyViewPager;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout; the description string is what
    // that error reports.
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.rb_order, "field 'rbOrder' and method 'onViewClicked'");
    target.rbOrder = finder.castView(view, R.id.rb_order, "field 'rbOrder'");
    // DebouncingOnClickListener suppresses rapid repeated clicks before handing the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rb_msg gets no listener; taps on the message tab reach onViewClicked through its container
    // rl_msg instead.
    view = finder.findRequiredView(source, R.id.rb_msg, "field 'rbMsg'");
    target.rbMsg = finder.castView(view, R.id.rb_msg, "field 'rbMsg'");
    view = finder.findRequiredView(source, R.id.tv_msg_num, "field 'tvMsgNum'");
    target.tvMsgNum = finder.castView(view, R.id.tv_msg_num, "field 'tvMsgNum'");
    view = finder.findRequiredView(source, R.id.rl_msg, "field 'rlMsg' and method 'onViewClicked'");
    target.rlMsg = finder.castView(view, R.id.rl_msg, "field 'rlMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_shop, "field 'rbShop' and method 'onViewClicked'");
    target.rbShop = finder.castView(view, R.id.rb_shop, "field 'rbShop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_mine, "field 'rbMine' and method 'onViewClicked'");
    target.rbMine = finder.castView(view, R.id.rb_mine, "field 'rbMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners set in bind stay on the views.
    target.pager = null;
    target.rbOrder = null;
    target.rbMsg = null;
    target.tvMsgNum = null;
    target.rlMsg = null;
    target.rbShop = null;
    target.rbMine = null;
  }
}
