package com.sc.qianlian.tumi.business.updata;

import android.content.Context;

import com.sc.qianlian.tumi.business.util.SPUtil;

/**
 * Reads from the same preferences file as SPUtil, where ApkDownLoad stores the download id.
 */
public class PreferencesUtils {

    /**
     * A missing key gives 0.
     */
    public static long getLong(Context context, String key) {
        Object value = SPUtil.get(context, key, SPUtil.Type.LONG);
        return value instanceof Long ? (Long) value : 0L;
    }
}
