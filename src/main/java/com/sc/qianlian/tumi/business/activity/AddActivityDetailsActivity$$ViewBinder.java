/*
 * Binds the three views that AddActivityDetailsActivity uses from its layout into the target's
 * fields during bind. In unbind it sets those fields back to null, so the target stops holding the
 * views.
 */
package com.sc.qianlian.tumi.business.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AddActivityDetailsActivity$$ViewBinder<T extends com.sc.qianlian.tumi.business.activity.AddActivityDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.showView = (View) finder.findRequiredView(source, R.id.show_view, "field 'showView'");
        // findRequiredView fails with the quoted field description if the id is not in the layout.
        // castView then checks that the found view has the field's type before it is assigned.
        target.recycle = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycle, "field 'recycle'"), R.id.recycle, "field 'recycle'");
        target.refreshLayout = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.showView = null;
        target.recycle = null;
        target.refreshLayout = null;
    }
}
