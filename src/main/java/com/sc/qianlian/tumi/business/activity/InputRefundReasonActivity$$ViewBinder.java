/*
 * Binds the single reason field to R.id.ed_reason, failing if the layout lacks it; unbind sets the
 * field back to null.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class InputRefundReasonActivity$$ViewBinder<T extends InputRefundReasonActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.edReason = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.ed_reason, "field 'edReason'"), R.id.ed_reason, "field 'edReason'");
    }

    @Override
    public void unbind(T target) {
        target.edReason = null;
    }
}
