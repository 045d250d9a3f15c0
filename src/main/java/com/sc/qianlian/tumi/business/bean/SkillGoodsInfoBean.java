/*
 * Mutable record of one goods item with kill_ fields: a title, a category as int and text, start
 * and end times, a bounds string, an image as string and Uri, price and mail_package texts, and a
 * list of CommoditySpecificationBean rows. Every field has a plain getter and setter with no
 * checks.
 */
package com.sc.qianlian.tumi.business.bean;

import android.net.Uri;

import java.util.List;

public class SkillGoodsInfoBean {
    private List<CommoditySpecificationBean> commodity_specification;
    private int id;
    private String kill_bounds;
    /**
     * kill_category and kill_category_str are set separately, and nothing here derives one from
     * the other, so update both together.
     */
    private int kill_category;
    private String kill_category_str;
    private String kill_end_ti;
    private String kill_img_one;
    /**
     * kill_img_one_uri is independent of kill_img_one: setting either leaves the other unchanged.
     */
    private Uri kill_img_one_uri;
    private String kill_start_ti;
    private String mail_package_str;
    /**
     * isNull is a plain boolean that defaults to false. isNull() and setNull() read and write only
     * this field.
     */
    private boolean isNull;
    private String price_str;
    private String title;

    public List<CommoditySpecificationBean> getCommodity_specification() { return commodity_specification; }
    /**
     * The setter stores the caller's list itself, so later changes to that list show up in this
     * bean.
     */
    public void setCommodity_specification(List<CommoditySpecificationBean> commodity_specification) { this.commodity_specification = commodity_specification; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getKill_bounds() { return kill_bounds; }
    public void setKill_bounds(String kill_bounds) { this.kill_bounds = kill_bounds; }
    public int getKill_category() { return kill_category; }
    public void setKill_category(int kill_category) { this.kill_category = kill_category; }
    public String getKill_category_str() { return kill_category_str; }
    public void setKill_category_str(String kill_category_str) { this.kill_category_str = kill_category_str; }
    public String getKill_end_ti() { return kill_end_ti; }
    public void setKill_end_ti(String kill_end_ti) { this.kill_end_ti = kill_end_ti; }
    public String getKill_img_one() { return kill_img_one; }
    public void setKill_img_one(String kill_img_one) { this.kill_img_one = kill_img_one; }
    public Uri getKill_img_one_uri() { return kill_img_one_uri; }
    public void setKill_img_one_uri(Uri kill_img_one_uri) { this.kill_img_one_uri = kill_img_one_uri; }
    public String getKill_start_ti() { return kill_start_ti; }
    public void setKill_start_ti(String kill_start_ti) { this.kill_start_ti = kill_start_ti; }
    public String getMail_package_str() { return mail_package_str; }
    public void setMail_package_str(String mail_package_str) { this.mail_package_str = mail_package_str; }
    public boolean isNull() { return isNull; }
    public void setNull(boolean isNull) { this.isNull = isNull; }
    public String getPrice_str() { return price_str; }
    public void setPrice_str(String price_str) { this.price_str = price_str; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    /**
     * Each row keeps an int local_id apart from its String id, and nothing here links the two.
     */
    public static class CommoditySpecificationBean {
        private String id;
        /**
         * Stock and price come in two string pairs, number with price and kill_number with
         * kill_price. Parse them before any arithmetic.
         */
        private String kill_number;
        private String kill_price;
        private int local_id;
        private String number;
        private String price;
        private String specifications;

        public void setId(String id) { this.id = id; }
        public String getKill_number() { return kill_number; }
        public void setKill_number(String kill_number) { this.kill_number = kill_number; }
        public String getKill_price() { return kill_price; }
        public void setKill_price(String kill_price) { this.kill_price = kill_price; }
        public int getLocal_id() { return local_id; }
        public void setLocal_id(int local_id) { this.local_id = local_id; }
        public String getNumber() { return number; }
        public void setNumber(String number) { this.number = number; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public String getSpecifications() { return specifications; }
        public void setSpecifications(String specifications) { this.specifications = specifications; }
    }
}
