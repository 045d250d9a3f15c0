/*
 * Shows a centred agreement dialog whose content can hold tappable links and which back presses
 * and outside touches cannot close. After construction the caller sets the title text, the
 * spannable content, and both button texts and listeners. Neither button dismisses on its own, so
 * each listener decides what happens to the dialog.
 */
package com.sc.qianlian.tumi.business.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;

/**
 * Agreement dialog with clickable links in its content. It cannot be cancelled: one of the two
 * buttons must be tapped.
 */
public class XyDialog extends Dialog {

    private ViewHolder vh;

    public XyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_xy, null);
        vh = new ViewHolder(view);
        setContentView(view);
        // With cancel and touch-outside cancel turned off, the two buttons' listeners are the only
        // reaction to the user.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = context.getResources().getDimensionPixelSize(R.dimen.w_dialog_width);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
    }

    public void setMessage(String message) {
        vh.tvTitle.setText(message);
    }

    public void setContent(SpannableString content) {
        vh.tvContent.setText(content);
        // This is needed for ClickableSpan links in the content to react to taps.
        vh.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The left button shows cancel and runs cancelListener; the right one shows sure and runs
     * sureListener. Note the listener order: sure first.
     */
    public void setSubmitListener(String cancel, String sure, OnMyClickListener sureListener, OnMyClickListener cancelListener) {
        // Texts and listeners are set together here; until this runs, neither button has a
        // listener.
        vh.tvCancel.setText(cancel);
        vh.tvSure.setText(sure);
        vh.tvSure.setOnClickListener(sureListener);
        vh.tvCancel.setOnClickListener(cancelListener);
    }

    static class ViewHolder {
        TextView tvTitle, tvContent, tvCancel, tvSure;

        ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            tvSure = (TextView) view.findViewById(R.id.tv_sure);
        }
    }
}
