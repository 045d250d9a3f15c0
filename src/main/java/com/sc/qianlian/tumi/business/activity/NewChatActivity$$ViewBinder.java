/*
 * Copies the five header and container views of a NewChatActivity layout into the activity's
 * fields, and clears them again. bind looks up each view by id in the given source and casts it to
 * the field's type; unbind sets the same five fields to null so the activity stops holding those
 * views.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class NewChatActivity$$ViewBinder<T extends NewChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is missing from the layout, so
    // every id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_in_shop, "field 'tvInShop'");
    target.tvInShop = finder.castView(view, R.id.tv_in_shop, "field 'tvInShop'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.fr_container, "field 'frContainer'");
    target.frContainer = finder.castView(view, R.id.fr_container, "field 'frContainer'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.tvInShop = null;
    target.rlTop = null;
    target.frContainer = null;
  }
}
