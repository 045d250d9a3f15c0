/*
 * Binds the three view fields of MineGoodsFragment to views found by id in the given source, and
 * clears them on unbind. Each lookup is required, so a missing id fails at bind time.
 */
package com.sc.qianlian.tumi.business.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineGoodsFragment$$ViewBinder<T extends MineGoodsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.show_view, "field 'showView'");
        // showView is typed as plain View, so it needs no castView step.
        target.showView = (View) view;
        view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
        target.recycle = (RecyclerView) finder.castView(view, R.id.recycle, "field 'recycle'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to the bound views; refresh() relies
        // on refreshLayout being null here.
        target.showView = null;
        target.recycle = null;
        target.refreshLayout = null;
    }
}
