/*
 * Read-only holder of two int auth values and a url string. The ints default to 0 when never
 * written.
 */
package com.sc.qianlian.tumi.business.bean;

public class ShopQualificationStatusBean {
    private int identity_auth;
    private int platform_auth;
    private String platform_auth_url;

    public int getIdentity_auth() { return identity_auth; }
    public int getPlatform_auth() { return platform_auth; }
    public String getPlatform_auth_url() { return platform_auth_url; }
}
