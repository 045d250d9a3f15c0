/*
 * Fills the eight view fields of UpBindingPhoneNextActivity from its layout and clears them again.
 * ButterKnife.bind in the activity drives bind, which must run before any of these fields are
 * read, and unbind drops the references.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class UpBindingPhoneNextActivity$$ViewBinder<T extends com.sc.qianlian.tumi.business.activity.UpBindingPhoneNextActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from
        // source, and castView fails when the found view is not of the field's type. A layout
        // change that drops or retypes one of these ids therefore breaks at bind time rather than
        // later.
        view = (View) finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'");
        target.edPhone = (EditText) finder.castView(view, R.id.ed_phone, "field 'edPhone'");
        view = (View) finder.findRequiredView(source, R.id.ed_phone_yzm, "field 'edPhoneYzm'");
        target.edPhoneYzm = (EditText) finder.castView(view, R.id.ed_phone_yzm, "field 'edPhoneYzm'");
        view = (View) finder.findRequiredView(source, R.id.tv_send, "field 'tvSend'");
        target.tvSend = (TextView) finder.castView(view, R.id.tv_send, "field 'tvSend'");
        view = (View) finder.findRequiredView(source, R.id.ll_yzm, "field 'llYzm'");
        target.llYzm = (LinearLayout) finder.castView(view, R.id.ll_yzm, "field 'llYzm'");
        view = (View) finder.findRequiredView(source, R.id.tv_url, "field 'tvUrl'");
        target.tvUrl = (TextView) finder.castView(view, R.id.tv_url, "field 'tvUrl'");
        view = (View) finder.findRequiredView(source, R.id.tv_next, "field 'tvNext'");
        target.tvNext = (TextView) finder.castView(view, R.id.tv_next, "field 'tvNext'");
        view = (View) finder.findRequiredView(source, R.id.ed_repwd, "field 'edRepwd'");
        target.edRepwd = (EditText) finder.castView(view, R.id.ed_repwd, "field 'edRepwd'");
        view = (View) finder.findRequiredView(source, R.id.ed_pwd, "field 'edPwd'");
        target.edPwd = (EditText) finder.castView(view, R.id.ed_pwd, "field 'edPwd'");
    }

    /**
     * After unbind every field is null, so the views can be collected and any later access to them
     * gets null.
     */
    @Override
    public void unbind(T target) {
        target.edPhone = null;
        target.edPhoneYzm = null;
        target.tvSend = null;
        target.llYzm = null;
        target.tvUrl = null;
        target.tvNext = null;
        target.edRepwd = null;
        target.edPwd = null;
    }
}
