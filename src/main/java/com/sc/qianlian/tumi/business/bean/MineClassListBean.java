/*
 * Read-only entry in the user's class list: id, title, image, price, sold count, course_url, cause
 * status with its cn texts, and ItemsBean sub-items. Nothing here sets any field.
 */
package com.sc.qianlian.tumi.business.bean;

import java.util.List;

public class MineClassListBean {
    /**
     * cause_status is an int, while cn_reason and cn_str are separate strings. Nothing here links
     * their values.
     */
    private int cause_status;
    private String cn_reason;
    private String cn_str;
    private String course_url;
    private int id;
    private String img_one;
    private List<ItemsBean> items;
    private String price;
    private String sold_num;
    private String title;

    public int getCause_status() { return cause_status; }
    public String getCn_reason() { return cn_reason; }
    public String getCn_str() { return cn_str; }
    public String getCourse_url() { return course_url; }
    public int getId() { return id; }
    public String getImg_one() { return img_one; }
    public List<ItemsBean> getItems() { return items; }
    public String getPrice() { return price; }
    public String getSold_num() { return sold_num; }
    public String getTitle() { return title; }

    /**
     * Sub-items use string ids, unlike the int id of the entry itself.
     */
    public static class ItemsBean {
        private String id;
        private String title;

        public String getId() { return id; }
        public String getTitle() { return title; }
    }
}
