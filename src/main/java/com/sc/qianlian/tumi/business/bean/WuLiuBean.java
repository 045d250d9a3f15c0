/*
 * A read-only pair of an int id and a name string.
 */
package com.sc.qianlian.tumi.business.bean;

public class WuLiuBean {
    private int id;
    private String uname;

    public int getId() { return id; }
    public String getUname() { return uname; }
}
