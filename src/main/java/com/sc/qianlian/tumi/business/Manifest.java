/*
 * Holds the JPush message permission name as a string constant.
 */
package com.sc.qianlian.tumi.business;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.sc.qianlian.tumi.business.permission.JPUSH_MESSAGE";
    }
}
