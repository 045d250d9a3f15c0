/*
 * Read-only pair of an info string and a price string.
 */
package com.sc.qianlian.tumi.business.bean;

public class ThrPayBean {
    private String info;
    private String price;

    public String getInfo() { return info; }
    public String getPrice() { return price; }
}
