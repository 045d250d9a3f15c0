/*
 * Looks up the three views by id in the given source and assigns them to the activity's matching
 * fields. castView checks that the RecyclerView and SmartRefreshLayout ids hold views of those
 * types. unbind sets the same three fields back to null.
 */
package com.sc.qianlian.tumi.business.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AddClassDetailsActivity$$ViewBinder<T extends AddClassDetailsActivity>
        implements ButterKnife.ViewBinder<T> {
    public AddClassDetailsActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails, naming the field in its message, when the id is not in the
        // inflated layout, so the layout must contain all three ids.
        target.showView = (View)finder.findRequiredView(source, R.id.show_view, "field \'showView\'");
        target.recycle = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.recycle, "field \'recycle\'"), R.id.recycle, "field \'recycle\'");
        target.refreshLayout = (SmartRefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.refresh_layout, "field \'refreshLayout\'"), R.id.refresh_layout, "field \'refreshLayout\'");
    }

    @Override
    public void unbind(T target) {
        target.showView = null;
        target.recycle = null;
        target.refreshLayout = null;
    }
}
