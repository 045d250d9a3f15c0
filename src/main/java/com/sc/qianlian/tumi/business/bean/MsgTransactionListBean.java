/*
 * Read-only holder for one transaction message. Beyond its text fields it carries both an int
 * order_id and a String order_sn, and nothing here derives either one from the other.
 */
package com.sc.qianlian.tumi.business.bean;

public class MsgTransactionListBean {
    private String content_s;
    private String create_ti;
    private String img;
    private int order_id;
    private String order_sn;
    private String title;
    private int type;

    public String getContent_s() { return content_s; }
    public String getCreate_ti() { return create_ti; }
    public String getImg() { return img; }
    public int getOrder_id() { return order_id; }
    public String getOrder_sn() { return order_sn; }
    public String getTitle() { return title; }
    public int getType() { return type; }
}
