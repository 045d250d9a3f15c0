package com.sc.qianlian.tumi.business.util;

public class TimeUtil {

    /**
     * Current Unix time in seconds.
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
