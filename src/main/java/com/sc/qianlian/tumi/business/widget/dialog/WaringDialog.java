/*
 * Shows a centred one-button notice that back presses and outside touches cannot close. The
 * constructor inflates the layout and sizes the window. setTitle, setMessage and setSubmitListener
 * then fill the title, message and button, and closing the dialog is left to the listener the
 * caller passes.
 */
package com.sc.qianlian.tumi.business.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;

/**
 * One-button notice: title, message and a button whose listener the caller gives.
 */
public class WaringDialog extends Dialog {

    private ViewHolder vh;

    public WaringDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_waring, null);
        vh = new ViewHolder(view);
        setContentView(view);
        // With both flags off, neither the back key nor a touch outside the window closes the
        // dialog, so it stays until code calls dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = context.getResources().getDimensionPixelSize(R.dimen.w_dialog_width);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        vh.tvTitle.setText(title);
    }

    public void setMessage(String message) {
        vh.tvContent.setText(message);
    }

    public void setSubmitListener(String sure, OnMyClickListener listener) {
        vh.tvSure.setText(sure);
        // The listener is passed straight to setOnClickListener, so OnMyClickListener must be a
        // View.OnClickListener; no dismiss is added here.
        vh.tvSure.setOnClickListener(listener);
    }

    static class ViewHolder {
        TextView tvTitle, tvContent, tvSure;

        ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvSure = (TextView) view.findViewById(R.id.tv_sure);
        }
    }
}
