/*
 * ButterKnife view binder for MyWalletActivity. bind finds each required view by id in the source,
 * casts it to its field's type and assigns it to the target. unbind nulls the same six fields so
 * the activity no longer holds its views.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup fails with an error naming the field if activity_my_wallet lacks that id, so the
    // layout must define all six.
    target.mLlBar = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.m_ll_bar, "field 'mLlBar'"), R.id.m_ll_bar, "field 'mLlBar'");
    target.mIvBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.m_iv_back, "field 'mIvBack'"), R.id.m_iv_back, "field 'mIvBack'");
    target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.m_tv_title, "field 'mTvTitle'"), R.id.m_tv_title, "field 'mTvTitle'");
    target.topBar = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.top_bar, "field 'topBar'"), R.id.top_bar, "field 'topBar'");
    target.frame = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.frame, "field 'frame'"), R.id.frame, "field 'frame'");
    target.tvSumbit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sumbit, "field 'tvSumbit'"), R.id.tv_sumbit, "field 'tvSumbit'");
  }

  /**
   * Only the fields set in bind are cleared here, in the same set.
   */
  @Override public void unbind(T target) {
    target.mLlBar = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.topBar = null;
    target.frame = null;
    target.tvSumbit = null;
  }
}
