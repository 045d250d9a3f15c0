/*
 * Connects the views of the cashier layout to the fields of CashierPop.ViewHolder for ButterKnife.
 * bind looks up each id in source, requires it to be present and casts it to the field's type,
 * going through the fields in the order they are declared. unbind sets the same thirteen fields
 * back to null, so the holder stops referencing the views.
 */
package com.sc.qianlian.tumi.business.widget.pop;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jungly.gridpasswordview.GridPasswordView;
import com.sc.qianlian.tumi.business.R;

public class CashierPop$ViewHolder$$ViewBinder<T extends CashierPop.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused as a scratch reference for each lookup, before the view is cast and stored.
        View view;
        // findRequiredView throws an exception naming the field from the description string if the
        // id is absent from source. A layout missing any of these ids therefore fails as soon as
        // binding starts.
        view = (View) finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
        // castView converts the view to the field's declared type, here ImageView. A view of
        // another class under this id makes the cast fail, and the error carries the same field
        // description.
        target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
        view = (View) finder.findRequiredView(source, R.id.iv_close2, "field 'iv_close2'");
        target.iv_close2 = finder.castView(view, R.id.iv_close2, "field 'iv_close2'");
        view = (View) finder.findRequiredView(source, R.id.iv_ali, "field 'ivAli'");
        target.ivAli = finder.castView(view, R.id.iv_ali, "field 'ivAli'");
        view = (View) finder.findRequiredView(source, R.id.rv_alipay, "field 'rvAlipay'");
        target.rvAlipay = finder.castView(view, R.id.rv_alipay, "field 'rvAlipay'");
        view = (View) finder.findRequiredView(source, R.id.iv_weixin, "field 'ivWeixin'");
        target.ivWeixin = finder.castView(view, R.id.iv_weixin, "field 'ivWeixin'");
        view = (View) finder.findRequiredView(source, R.id.rv_weixin, "field 'rvWeixin'");
        target.rvWeixin = finder.castView(view, R.id.rv_weixin, "field 'rvWeixin'");
        view = (View) finder.findRequiredView(source, R.id.iv_blance, "field 'ivBlance'");
        target.ivBlance = finder.castView(view, R.id.iv_blance, "field 'ivBlance'");
        view = (View) finder.findRequiredView(source, R.id.rv_blance, "field 'rvBlance'");
        target.rvBlance = finder.castView(view, R.id.rv_blance, "field 'rvBlance'");
        view = (View) finder.findRequiredView(source, R.id.tv_pay_btn, "field 'tvPayBtn'");
        target.tvPayBtn = finder.castView(view, R.id.tv_pay_btn, "field 'tvPayBtn'");
        view = (View) finder.findRequiredView(source, R.id.ll_choose, "field 'll_choose'");
        target.ll_choose = finder.castView(view, R.id.ll_choose, "field 'll_choose'");
        view = (View) finder.findRequiredView(source, R.id.ll_pwd, "field 'll_pwd'");
        target.ll_pwd = finder.castView(view, R.id.ll_pwd, "field 'll_pwd'");
        view = (View) finder.findRequiredView(source, R.id.cardView, "field 'cardView'");
        target.cardView = finder.castView(view, R.id.cardView, "field 'cardView'");
        // The layout must declare pswView as a GridPasswordView from the gridpasswordview library,
        // or the cast fails.
        view = (View) finder.findRequiredView(source, R.id.pswView, "field 'pswView'");
        target.pswView = finder.castView(view, R.id.pswView, "field 'pswView'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind assigned, one for one. Any field added to bind needs a
        // matching line here.
        target.ivClose = null;
        target.iv_close2 = null;
        target.ivAli = null;
        target.rvAlipay = null;
        target.ivWeixin = null;
        target.rvWeixin = null;
        target.ivBlance = null;
        target.rvBlance = null;
        target.tvPayBtn = null;
        target.ll_choose = null;
        target.ll_pwd = null;
        target.cardView = null;
        target.pswView = null;
    }
}
