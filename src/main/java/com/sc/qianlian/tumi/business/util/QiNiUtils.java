package com.sc.qianlian.tumi.business.util;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import java.util.UUID;

public class QiNiUtils {

    /**
     * Unique object key for an upload; callers append the file extension.
     */
    public static String getKey() {
        return System.currentTimeMillis() + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * With the tumi.host setting (the same one as Constans.HOST) uploads go to that server;
     * without it, to Qiniu's own zone.
     */
    public static Configuration config() {
        String host = System.getProperty("tumi.host");
        if (host == null) return new Configuration.Builder().build();
        com.qiniu.android.collect.Config.isRecord = false;
        return new Configuration.Builder().useHttps(host.startsWith("https:"))
                .zone(new FixedZone(new String[]{host.replaceFirst("^https?://", "")})).build();
    }
}
