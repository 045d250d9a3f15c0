/*
 * Mutable pair of a date string and an int id, each with a getter and setter.
 */
package com.sc.qianlian.tumi.business.bean;

public class MyDateBean {
    private String date;
    private int id;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
}
