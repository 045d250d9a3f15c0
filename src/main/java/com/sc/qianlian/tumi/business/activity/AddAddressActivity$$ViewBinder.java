/*
 * Binds the views of the add-address screen onto the fields of an AddAddressActivity, and clears
 * them again. For each of seven layout ids, bind looks the view up in the given source, casts it
 * to the field's widget type and stores it on the target. unbind sets the same seven fields back
 * to null.
 */
package com.sc.qianlian.tumi.business.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;

public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a layout without one of these ids stops binding with
    // an error that names the field in the description string, instead of leaving that field null.
    view = finder.findRequiredView(source, R.id.ed_shouhuoren, "field 'edShouhuoren'");
    target.edShouhuoren = (EditText) finder.castView(view, R.id.ed_shouhuoren, "field 'edShouhuoren'");
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'");
    target.edPhone = (EditText) finder.castView(view, R.id.ed_phone, "field 'edPhone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (TextView) finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.qq, "field 'qq'");
    target.qq = (ImageView) finder.castView(view, R.id.qq, "field 'qq'");
    view = finder.findRequiredView(source, R.id.ed_address, "field 'edAddress'");
    target.edAddress = (EditText) finder.castView(view, R.id.ed_address, "field 'edAddress'");
    view = finder.findRequiredView(source, R.id.sw_button, "field 'swButton'");
    target.swButton = (Switch) finder.castView(view, R.id.sw_button, "field 'swButton'");
    view = finder.findRequiredView(source, R.id.rl_address, "field 'rlAddress'");
    target.rlAddress = (RelativeLayout) finder.castView(view, R.id.rl_address, "field 'rlAddress'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the activity's references to the widgets, so any later access from
    // the activity finds null.
    target.edShouhuoren = null;
    target.edPhone = null;
    target.tvAddress = null;
    target.qq = null;
    target.edAddress = null;
    target.swButton = null;
    target.rlAddress = null;
  }
}
