/*
 * Returns true when called within 300 ms of the previous call, counting every caller.
 */
package com.sc.qianlian.tumi.business.util;

public class NoFastClickUtils {
    private static int spaceTime = 300;// 双击间隔
    private static long lastClickTime = 0;// 上次点击时间

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();// 当前系统时间
        boolean isAllowClick = currentTime - lastClickTime <= spaceTime;// 是否为快速点击
        // This is updated even on fast calls, so taps 200 ms apart all return true.
        lastClickTime = currentTime;// 记录上一次点击时间
        return isAllowClick;
    }
}
