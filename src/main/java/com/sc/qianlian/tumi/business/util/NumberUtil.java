package com.sc.qianlian.tumi.business.util;

import java.math.BigDecimal;

public class NumberUtil {

    /**
     * Compares two decimal strings: negative, zero or positive. Text that is not a number counts
     * as 0.
     */
    public static int A_compare_B(String a, String b) {
        return toDecimal(a).compareTo(toDecimal(b));
    }

    private static BigDecimal toDecimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }
}
