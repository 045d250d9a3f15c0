/*
 * Shows an inflated list layout as a focusable popup anchored at the bottom of a view's window. No
 * width, height or background is set here, so its size and outside-touch behaviour follow the
 * PopupWindow defaults.
 */
package com.sc.qianlian.tumi.business.widget.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.sc.qianlian.tumi.business.R;

public class ListPop extends PopupWindow {
    private Context context;
    private String url;
    private View view;
    public ListPop(Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
        view = LayoutInflater.from(context).inflate(R.layout.pop_list, null);
        initPop();
    }

    private void initPop() {
        setFocusable(true);
        setAnimationStyle(R.style.AnimationPreview2);
        setContentView(view);
        update();
    }

    /**
     * Anchors at the bottom centre of v's window and, unlike the other sheets, does not dim the
     * Activity.
     */
    public void setShowWithView(View v) {
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
