package com.sc.qianlian.tumi.business.jpush;

public class JPushUtil {

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
