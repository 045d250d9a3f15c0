/*
 * Colours the window's status bar and navigation bar from colour resource ids, which ContextCompat
 * resolves against the activity. Both methods take the same two steps: set the flag, then set the
 * colour.
 */
package com.sc.qianlian.tumi.business.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

/**
 * Bar colours from colour resources; no effect below API 21.
 */
public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window paints bar colours only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set;
            // without it the colour set next would not show.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    public static void setNavigationBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
