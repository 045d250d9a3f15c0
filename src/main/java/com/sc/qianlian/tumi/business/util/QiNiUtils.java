package com.sc.qianlian.tumi.business.util;

import java.util.UUID;

public class QiNiUtils {

    /**
     * Unique object key for an upload; callers append the file extension.
     */
    public static String getKey() {
        return System.currentTimeMillis() + UUID.randomUUID().toString().replace("-", "");
    }
}
