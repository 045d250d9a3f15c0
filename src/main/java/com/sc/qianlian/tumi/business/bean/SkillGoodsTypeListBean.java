/*
 * One selectable entry: a fixed id and title plus a choose flag that starts false and is toggled
 * through setChoose.
 */
package com.sc.qianlian.tumi.business.bean;

public class SkillGoodsTypeListBean {
    private boolean choose;
    private int id;
    private String title;

    public boolean isChoose() { return choose; }
    public void setChoose(boolean choose) { this.choose = choose; }
    public int getId() { return id; }
    public String getTitle() { return title; }
}
