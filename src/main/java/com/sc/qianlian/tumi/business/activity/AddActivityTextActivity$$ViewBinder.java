/*
 * Binds the text editing screen's single required input box into the activity's field and clears
 * that field on unbind.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class AddActivityTextActivity$$ViewBinder<T extends AddActivityTextActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.ed_up_text, "field 'edUpText'");
        target.edUpText = (EditText) finder.castView(view, R.id.ed_up_text, "field 'edUpText'");
    }

    @Override
    public void unbind(T target) {

        target.edUpText = null;
    }
}
