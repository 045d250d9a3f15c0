package com.sc.qianlian.tumi.business.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * From API 23 BaseActivity lays screens out under the status bar; these helpers go with that.
 */
public class WindowUtil {

    /**
     * Makes room for the status bar at the top of a bar: its top padding grows by the status bar
     * height, and so does its height when that is fixed. Nothing happens below API 23.
     */
    public static void addStatusBarHeight(Context context, View bar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams lp = bar.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += height;
            bar.setLayoutParams(lp);
        }
        bar.setPadding(bar.getPaddingLeft(), bar.getPaddingTop() + height, bar.getPaddingRight(), bar.getPaddingBottom());
    }

    /**
     * Status and navigation bar colours, with dark status bar icons from API 23.
     */
    public static void setWindow(Activity activity, int statusBarColorRes, int navigationBarColorRes) {
        StatusBarUtil.setStatusBarColor(activity, statusBarColorRes);
        StatusBarUtil.setNavigationBarColor(activity, navigationBarColorRes);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
