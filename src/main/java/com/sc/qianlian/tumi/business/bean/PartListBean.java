/*
 * Read-only record of a goods name, a purchase time, and a head, nickname and mobile, all kept as
 * strings.
 */
package com.sc.qianlian.tumi.business.bean;

public class PartListBean {
    private String goods_name;
    private String head;
    private String mobile;
    private String nickname;
    private String purchase_time;

    public String getGoods_name() { return goods_name; }
    public String getHead() { return head; }
    public String getMobile() { return mobile; }
    public String getNickname() { return nickname; }
    public String getPurchase_time() { return purchase_time; }
}
