/*
 * Connects the activity's three bound fields to the views with ids show_view, recycle and
 * refresh_layout in the source, and unbind sets the same three fields back to null.
 */
package com.sc.qianlian.tumi.business.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AddGoodsSpecificationActivity$$ViewBinder<T extends AddGoodsSpecificationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.showView = finder.findRequiredView(source, R.id.show_view, "field 'showView'");
        // findRequiredView fails with the quoted field description when the id is missing, and
        // castView then converts the found view to the field's declared type.
        target.recycle = finder.castView(finder.findRequiredView(source, R.id.recycle, "field 'recycle'"), R.id.recycle, "field 'recycle'");
        target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.showView = null;
        target.recycle = null;
        target.refreshLayout = null;
    }
}
