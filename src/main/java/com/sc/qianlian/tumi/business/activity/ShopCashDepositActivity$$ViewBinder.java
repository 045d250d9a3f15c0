/*
 * Binds the ten views of ShopCashDepositActivity's layout to its package-visible fields and clears
 * them again. bind looks up each view by id in source and casts it to the field's type. unbind
 * sets the same fields back to null. Each string names its field and is used in the error
 * ButterKnife raises when a view is missing or has the wrong type. Every field set by bind is
 * cleared by unbind, so both methods must change together when a view is added or removed.
 */
package com.sc.qianlian.tumi.business.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShopCashDepositActivity$$ViewBinder<T extends ShopCashDepositActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required, so the layout must contain every id. The single view variable is
     * reused for each lookup before its cast.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.m_ll_bar, "field 'mLlBar'");
        target.mLlBar = (LinearLayout) finder.castView(view, R.id.m_ll_bar, "field 'mLlBar'");
        view = finder.findRequiredView(source, R.id.m_iv_back, "field 'mIvBack'");
        target.mIvBack = (ImageView) finder.castView(view, R.id.m_iv_back, "field 'mIvBack'");
        view = finder.findRequiredView(source, R.id.m_tv_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView) finder.castView(view, R.id.m_tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
        target.topBar = (LinearLayout) finder.castView(view, R.id.top_bar, "field 'topBar'");
        view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
        target.recycle = (RecyclerView) finder.castView(view, R.id.recycle, "field 'recycle'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.tv_get_money, "field 'tvGetMoney'");
        target.tvGetMoney = (TextView) finder.castView(view, R.id.tv_get_money, "field 'tvGetMoney'");
        view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'tvPayMoney'");
        target.tvPayMoney = (TextView) finder.castView(view, R.id.tv_pay_money, "field 'tvPayMoney'");
        view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
        target.llBottom = (LinearLayout) finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
        view = finder.findRequiredView(source, R.id.rl_tag, "field 'rlTag'");
        target.rlTag = (RelativeLayout) finder.castView(view, R.id.rl_tag, "field 'rlTag'");
    }

    /**
     * Runs from ButterKnife.unbind in the activity's onDestroy. After that, any access to these
     * fields sees null.
     */
    @Override
    public void unbind(T target) {
        target.mLlBar = null;
        target.mIvBack = null;
        target.mTvTitle = null;
        target.topBar = null;
        target.recycle = null;
        target.refreshLayout = null;
        target.tvGetMoney = null;
        target.tvPayMoney = null;
        target.llBottom = null;
        target.rlTag = null;
    }
}
