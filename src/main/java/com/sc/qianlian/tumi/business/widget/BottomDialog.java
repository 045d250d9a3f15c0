/*
 * Dialog shown as a bottom sheet. The constructor removes the title, and init puts a Selector's
 * view into a transparent, full-width window pinned to the bottom edge. init sets the content
 * view, so it has to run before show.
 */
package com.sc.qianlian.tumi.business.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Bottom sheet hosting a Selector, full width and a share of the screen height (half by default).
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context) {
        super(context);
        // A window feature must be requested before any content is set, so this call sits in the
        // constructor, ahead of init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void init(Context context, Selector selector) {
        init(context, selector, 0.5);
    }

    public void init(Context context, Selector selector, double heightRatio) {
        setContentView(selector.getView());
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is the screen height in pixels times the ratio: 1920px at 0.5 gives 960px,
        // and the cast drops any fraction.
        p.height = (int) (context.getResources().getDisplayMetrics().heightPixels * heightRatio);
        p.gravity = Gravity.BOTTOM;
        window.setAttributes(p);
    }
}
