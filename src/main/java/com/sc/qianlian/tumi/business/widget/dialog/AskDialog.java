/*
 * Builds a centred, title-less confirm dialog from a layout, keeps its four text views in a holder
 * and wires the cancel view to dismiss in the constructor. Callers then fill the title and content
 * and attach the confirm listener through setSubmitListener. Each setter writes straight into the
 * held views, so a later call overwrites an earlier one.
 */
package com.sc.qianlian.tumi.business.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.R;

/**
 * Confirm dialog: title, optional content, cancel (dismisses) and a confirm button whose listener
 * the caller gives. The confirm listener does not dismiss; callers do that.
 */
public class AskDialog extends Dialog {

    private ViewHolder vh;

    public AskDialog(Context context) {
        super(context);
        // This must come before setContentView, because Android rejects a window feature request
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ask, null);
        vh = new ViewHolder(view);
        setContentView(view);
        Window window = getWindow();
        // A transparent window background leaves only the inflated layout's own background visible
        // around the content.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = window.getAttributes();
        // The width is a dimension resource in pixels, and the gravity centres the window on
        // screen.
        p.width = context.getResources().getDimensionPixelSize(R.dimen.w_dialog_width);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        vh.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        vh.tvTitle.setText(title);
    }

    public void setMessage(String message) {
        vh.tvTitle.setText(message);
    }

    public void setContent(SpannableString content) {
        vh.tvContent.setText(content);
        // LinkMovementMethod makes ClickableSpan parts of the content respond to taps; without it,
        // links would show but do nothing.
        vh.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Null or zero-length content hides the line with GONE, so it takes no space.
        vh.tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    /**
     * An empty content hides the content line.
     */
    public void setSubmitListener(String sure, String content, View.OnClickListener listener) {
        vh.tvContent.setText(content);
        vh.tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        vh.tvSure.setText(sure);
        vh.tvSure.setOnClickListener(listener);
    }

    /**
     * This works like the String overload but goes through setContent, so links in the spannable
     * become tappable.
     */
    public void setSubmitListener(String sure, SpannableString content, View.OnClickListener listener) {
        setContent(content);
        vh.tvSure.setText(sure);
        vh.tvSure.setOnClickListener(listener);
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
