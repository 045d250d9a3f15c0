/*
 * Connects the seven view fields of a ScanResultDialog ViewHolder to the views with matching ids
 * in the inflated layout, and disconnects them again. ButterKnife finds this class by the target
 * class name plus the $$ViewBinder suffix when ViewHolder calls ButterKnife.bind. It then calls
 * bind with the root view as the source.
 */
package com.sc.qianlian.tumi.business.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class ScanResultDialog$ViewHolder$$ViewBinder<T extends ScanResultDialog.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each findRequiredView throws an exception naming the field when its id is absent, so
        // every one of these ids must exist in the layout. castView then casts the view to the
        // declared field type.
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.tv_tik_title, "field 'tvTikTitle'");
        target.tvTikTitle = finder.castView(view, R.id.tv_tik_title, "field 'tvTikTitle'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.ll_true, "field 'llTrue'");
        target.llTrue = finder.castView(view, R.id.ll_true, "field 'llTrue'");
        view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure'");
        target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every bound field so the holder no longer references the views.
        target.tvTitle = null;
        target.tvContent = null;
        target.tvTikTitle = null;
        target.tvPrice = null;
        target.tvTime = null;
        target.llTrue = null;
        target.tvSure = null;
    }
}
