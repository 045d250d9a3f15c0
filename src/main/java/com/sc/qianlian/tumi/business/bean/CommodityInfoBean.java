/*
 * Commodity info entry with an id, a title and content. The choose flag is the only field that has
 * a setter.
 */
package com.sc.qianlian.tumi.business.bean;

public class CommodityInfoBean {
    private boolean choose;
    private String content;
    private String id;
    private String title;

    public boolean isChoose() { return choose; }
    public void setChoose(boolean choose) { this.choose = choose; }
    public String getContent() { return content; }
    public String getId() { return id; }
    public String getTitle() { return title; }
}
