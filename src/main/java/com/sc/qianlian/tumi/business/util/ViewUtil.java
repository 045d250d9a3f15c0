package com.sc.qianlian.tumi.business.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    /**
     * Sets the view's width to the screen width divided by num.
     */
    public static void setNumOfScreenWidthNoPadding(Context context, View view, int num) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = ScreenUtil.getScreenWidth(context) / num;
        view.setLayoutParams(lp);
    }

    /**
     * Sets the view's height to its layout width.
     */
    public static void setWidthIsHeight(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = lp.width;
        view.setLayoutParams(lp);
    }
}
