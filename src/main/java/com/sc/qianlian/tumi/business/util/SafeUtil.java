/*
 * Returns true exactly when the string is non-empty; null and "" give false.
 */
package com.sc.qianlian.tumi.business.util;

import android.text.TextUtils;

public class SafeUtil {
    public static boolean isStrSafe(String value){
        return !TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value);
    }
}
