/*
 * Binds the five view fields of ChooseGoodsActivity, from the search box to the refresh layout, to
 * the views with matching ids in source, and clears them all on unbind.
 */
package com.sc.qianlian.tumi.business.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChooseGoodsActivity$$ViewBinder<T extends ChooseGoodsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ed_serach, "field 'edSerach'");
        target.edSerach = finder.castView(view, R.id.ed_serach, "field 'edSerach'");
        view = finder.findRequiredView(source, R.id.m_tv_right, "field 'mTvRight'");
        target.mTvRight = finder.castView(view, R.id.m_tv_right, "field 'mTvRight'");
        view = finder.findRequiredView(source, R.id.show_view, "field 'showView'");
        // showView is a plain View, so a direct cast is enough where the other fields go through
        // castView with their own types.
        target.showView = (View) view;
        view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
        target.recycle = finder.castView(view, R.id.recycle, "field 'recycle'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // After this, each of these fields in the activity is null, so no code may use them once
        // the activity has been unbound.
        target.edSerach = null;
        target.mTvRight = null;
        target.showView = null;
        target.recycle = null;
        target.refreshLayout = null;
    }
}
