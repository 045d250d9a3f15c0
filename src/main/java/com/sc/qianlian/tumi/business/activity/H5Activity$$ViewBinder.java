/*
 * Connects the six view fields of H5Activity to views in the layout and clears them again. bind
 * looks up each id in the given source, casts the view and assigns it to the matching field;
 * unbind sets the same fields back to null.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class H5Activity$$ViewBinder<T extends H5Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // This is a required lookup. If the source has no view with this id, the call fails with
        // an error that names the field given in the description string.
        target.parent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.parent, "field 'parent'"), R.id.parent, "field 'parent'");
        target.tvRefresh = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh'"), R.id.tv_refresh, "field 'tvRefresh'");
        target.llErro = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_erro, "field 'llErro'"), R.id.ll_erro, "field 'llErro'");
        target.rlMsg = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_msg, "field 'rlMsg'"), R.id.rl_msg, "field 'rlMsg'");
        target.rlCall = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_call, "field 'rlCall'"), R.id.rl_call, "field 'rlCall'");
        target.llContact = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_contact, "field 'llContact'"), R.id.ll_contact, "field 'llContact'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind set, so the activity holds no view references after
        // unbinding.
        target.parent = null;
        target.tvRefresh = null;
        target.llErro = null;
        target.rlMsg = null;
        target.rlCall = null;
        target.llContact = null;
    }
}
