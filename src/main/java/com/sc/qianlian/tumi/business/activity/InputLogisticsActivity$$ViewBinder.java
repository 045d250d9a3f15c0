/*
 * Connects the six view fields of InputLogisticsActivity to their layout ids. bind looks up each
 * id in the source, casts the view to the field's type and assigns it; unbind sets all six fields
 * back to null.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class InputLogisticsActivity$$ViewBinder<T extends InputLogisticsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error naming the field if the id is missing, and castView
        // fails the same way if the view is not an EditText.
        target.edNum = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.ed_num, "field 'edNum'"), R.id.ed_num, "field 'edNum'");
        target.rl_choose = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_choose, "field 'rl_choose'"), R.id.rl_choose, "field 'rl_choose'");
        target.parent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.parent, "field 'parent'"), R.id.parent, "field 'parent'");
        target.ll_num = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_num, "field 'll_num'"), R.id.ll_num, "field 'll_num'");
        target.tvSumbit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sumbit, "field 'tvSumbit'"), R.id.tv_sumbit, "field 'tvSumbit'");
        target.tv_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field leaves the activity holding no views after unbinding.
        target.edNum = null;
        target.rl_choose = null;
        target.parent = null;
        target.ll_num = null;
        target.tvSumbit = null;
        target.tv_name = null;
    }
}
