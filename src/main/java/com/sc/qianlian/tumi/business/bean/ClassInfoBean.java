/*
 * Holds the data of one class listing: int category ids paired with separate name strings, course
 * price and type, a details list, parallel lists of image strings and image Uris, refund and top
 * flags as ints, and a null flag. Every field except id has both a getter and a setter. The nested
 * DetailsBean describes the detail entries.
 */
package com.sc.qianlian.tumi.business.bean;

import android.net.Uri;

import java.util.List;

public class ClassInfoBean {
    /**
     * Each category and the course type keep an int and a separate text field. The setters change
     * one without the other, so keeping them matched is up to the caller.
     */
    private int category_one;
    private String category_one_arr;
    private int category_two;
    private String category_two_arr;
    /**
     * The price is a string, so numeric checks need parsing first.
     */
    private String course_price;
    private int course_type;
    private String course_type_arr;
    /**
     * No initializer, so details, img_one and img_one_uri are null until set.
     */
    private List<DetailsBean> details;
    private int id;
    private List<String> img_one;
    /**
     * Independent of img_one. Nothing here keeps the two lists the same length or keeps index i
     * pointing at the same image in both.
     */
    private List<Uri> img_one_uri;
    private int is_refunds;
    private String new_commission;
    /**
     * A plain flag set only through setNull. It is not derived from the other fields.
     */
    private boolean isNull;
    private String sort;
    private String title;
    private int usertop;

    public int getCategory_one() { return category_one; }
    public void setCategory_one(int category_one) { this.category_one = category_one; }
    public String getCategory_one_arr() { return category_one_arr; }
    public void setCategory_one_arr(String category_one_arr) { this.category_one_arr = category_one_arr; }
    public int getCategory_two() { return category_two; }
    public void setCategory_two(int category_two) { this.category_two = category_two; }
    public String getCategory_two_arr() { return category_two_arr; }
    public void setCategory_two_arr(String category_two_arr) { this.category_two_arr = category_two_arr; }
    public String getCourse_price() { return course_price; }
    public void setCourse_price(String course_price) { this.course_price = course_price; }
    public int getCourse_type() { return course_type; }
    public void setCourse_type(int course_type) { this.course_type = course_type; }
    public String getCourse_type_arr() { return course_type_arr; }
    public void setCourse_type_arr(String course_type_arr) { this.course_type_arr = course_type_arr; }
    public List<DetailsBean> getDetails() { return details; }
    public void setDetails(List<DetailsBean> details) { this.details = details; }
    /**
     * The only field with a getter but no setter.
     */
    public int getId() { return id; }
    public List<String> getImg_one() { return img_one; }
    public void setImg_one(List<String> img_one) { this.img_one = img_one; }
    public List<Uri> getImg_one_uri() { return img_one_uri; }
    public void setImg_one_uri(List<Uri> img_one_uri) { this.img_one_uri = img_one_uri; }
    public int getIs_refunds() { return is_refunds; }
    public void setIs_refunds(int is_refunds) { this.is_refunds = is_refunds; }
    public String getNew_commission() { return new_commission; }
    public void setNew_commission(String new_commission) { this.new_commission = new_commission; }
    public boolean isNull() { return isNull; }
    public void setNull(boolean isNull) { this.isNull = isNull; }
    public String getSort() { return sort; }
    public void setSort(String sort) { this.sort = sort; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getUsertop() { return usertop; }
    public void setUsertop(int usertop) { this.usertop = usertop; }

    /**
     * Same fields as ActivityInfoBean.DetailsBean, but a separate type, so values must be copied
     * field by field to move between them.
     */
    public static class DetailsBean {
        private int local_id;
        private String type;
        private String uri;
        private String value;

        public int getLocal_id() { return local_id; }
        public void setLocal_id(int local_id) { this.local_id = local_id; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getUri() { return uri; }
        public void setUri(String uri) { this.uri = uri; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }
}
