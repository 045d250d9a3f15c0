/*
 * Two static helpers: one reads this app's version code from the package manager, and the other
 * checks whether a user id matches the user id stored in preferences, read through
 * VerifyUtil.stored.
 */
package com.sc.qianlian.tumi.business.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sc.qianlian.tumi.business.Constant;

public class APPUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, 0 is returned as the version code.
            return 0;
        }
    }

    /**
     * True when uid is the logged-in user.
     */
    public static boolean isUser(int uid) {
        return String.valueOf(uid).equals(VerifyUtil.stored(Constant.SP.USERID));
    }
}
