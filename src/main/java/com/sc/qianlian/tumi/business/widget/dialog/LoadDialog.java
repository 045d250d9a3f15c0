/*
 * Shows a small, centered, non-cancellable loading dialog through one shared static instance.
 * showDialog builds or reuses that instance for a context, and cancelDialog or checkDialog dismiss
 * it and clear the static context and layout references. Each new instance builds its content in
 * the constructor: an indeterminate ProgressBar, or mView when one has been set, inside a square
 * LinearLayout sized from mSize. Pressing Back or Home once also dismisses and clears the shared
 * instance.
 */
package com.sc.qianlian.tumi.business.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.sc.qianlian.tumi.business.R;

/**
 * 加载网络时的对话框
 */
public class LoadDialog extends AlertDialog {
    // 默认dialog样式宽高
    static int mSize = 80;
    // 默认dialog内要显示的信息
    static String mMsg = "加载中";
    // 自定义布局
    static View mView;
    /**
     * Context the shared instance was last shown for; showDialog compares against it to decide
     * whether to rebuild, and every dismissal path resets it to null.
     */
    static Context mContext;
    /**
     * The one shared instance. showDialog reuses it while it is non-null and was built for the same
     * context, and builds a new one after it has been cleared or for a different context.
     */
    static LoadDialog dialog;
    /**
     * Content layout of the most recently constructed instance; each constructor replaces it and
     * cancelDialog clears it.
     */
    static LinearLayout linearLayout;

    public LoadDialog(Context context) {
        super(context);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setDimAmount(0.0f);
        linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Padding is mSize / 8 in integer division, so with the default 80 each side gets 10dp,
        // which at density 2.0 is 20px.
        linearLayout.setPadding(dip2px(context, mSize / 8), dip2px(context, mSize / 8),
                dip2px(context, mSize / 8), dip2px(context, mSize / 8));
        ViewGroup.LayoutParams margin = new ViewGroup.LayoutParams(dip2px(context, mSize), dip2px(context, mSize));
        linearLayout.setLayoutParams(margin);
        ViewGroup.LayoutParams viewMargin = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A View can have only one parent, so a custom mView must not already be attached
        // elsewhere when a new instance adds it.
        if (mView == null) { // 默认显示
            ProgressBar proBar = new ProgressBar(context);
            proBar.setLayoutParams(viewMargin);
            proBar.setPadding(dip2px(context, 10), dip2px(context, 10),
                    dip2px(context, 10), dip2px(context, 10));
            Drawable drawable = context.getResources().getDrawable(R.drawable.progressbar);
            proBar.setIndeterminateDrawable(drawable);
            linearLayout.addView(proBar);
        } else { // 自定义布局
            mView.setLayoutParams(viewMargin);
            linearLayout.addView(mView);
        }
        onBackPressed();
        this.setView(linearLayout);
        this.setCanceledOnTouchOutside(false);//设置点击屏幕Dialog不消失
        // Consumes Back and Home only when the repeat count is 0. Both the key-down and the key-up
        // arrive here: the first dismisses the shared instance and nulls it with the context, and
        // the second finds it null and is just consumed. Held keys and all other keys return false
        // and get normal handling.
        this.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(DialogInterface dialogInterface,
                                 int keyCode, KeyEvent event) {//监听返回键和Home键
                if ((keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getRepeatCount() == 0) {
                    if (dialog != null) {//销毁dialog
                        dialog.dismiss();
                        dialog = null;
                        mContext = null;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 显示dialog
     */
    public static void showDialog(Context context) {
        // The old context is kept before overwriting so that a change of context forces a fresh
        // instance. A null context stores null and shows nothing, so the next non-null call
        // rebuilds.
        Context previous = mContext;
        mContext = context;
        if (mContext != null) {
            if (dialog == null || previous != context) {
                dialog = new LoadDialog(mContext);
                dialog.setCancelable(false);//不可取消
                dialog.show();
                // The window is mSize + 30 by mSize + 50 dp, which is 110 by 130 dp with the
                // default mSize of 80.
                dialog.getWindow().setLayout(dip2px(context, mSize + 30), dip2px(context, mSize + 50));
            } else {
                dialog.show();
                dialog.getWindow().setLayout(dip2px(context, mSize + 30), dip2px(context, mSize + 50));
            }
        }
    }

    /**
     * 取消dialog
     */
    public static void cancelDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The statics are cleared even when nothing was showing, so the next showDialog always
        // builds a new instance.
        dialog = null;
        mContext = null;
        linearLayout = null;
    }

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 80dp at density 1.5 gives
        // 120.5, which is stored as 120.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Unlike cancelDialog, this clears the static references only when the shared instance is
     * currently showing; a hidden or null instance leaves them as they are.
     */
    public static void checkDialog() {
        if (dialog != null && dialog.isShowing()) {
            cancelDialog();
        }
    }
}
