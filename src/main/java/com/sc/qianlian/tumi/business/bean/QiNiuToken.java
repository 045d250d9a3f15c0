/*
 * Read-only holder of one uptoken string, null unless written directly.
 */
package com.sc.qianlian.tumi.business.bean;

public class QiNiuToken {
    private String uptoken;

    public String getUptoken() { return uptoken; }
}
