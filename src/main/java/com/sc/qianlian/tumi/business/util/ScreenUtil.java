/*
 * Converts sizes using the display metrics of the given context.
 */
package com.sc.qianlian.tumi.business.util;

import android.content.Context;

public class ScreenUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5, plus 0.5, which is 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
