/*
 * Holds the data of one activity: its category, location and coordinates, coupon and detail lists,
 * time and price text, an image kept both as a string and as a Uri, and several flags. Most fields
 * have a paired getter and setter. id and img_one have getters only. The two nested classes
 * describe the list elements.
 */
package com.sc.qianlian.tumi.business.bean;

import android.net.Uri;

import java.util.List;

public class ActivityInfoBean {
    /**
     * Category and each location level are stored as an int id and a separate name string. The
     * setters change one without the other, so keeping a pair consistent is up to the caller.
     */
    private int category_one;
    private String category_one_str;
    private String city;
    private int cityid;
    private String county;
    private int countyid;
    /**
     * No initializer, so coupon and details are null until set. Callers that iterate them must
     * check for null first.
     */
    private List<CouponBean> coupon;
    private String default_sold;
    private List<DetailsBean> details;
    /**
     * Start and end times are kept as ready-made strings. No parsing or ordering check happens
     * here.
     */
    private String end_time_str;
    private int id;
    private String img_one;
    /**
     * Set independently of img_one. Nothing in this class keeps the string and the Uri in step.
     */
    private Uri img_one_uri;
    private int isLong;
    /**
     * Coordinates are strings. Any numeric use needs parsing first, and null or non-numeric text
     * passes through unchanged.
     */
    private String latitude;
    private String longitude;
    private String new_commission;
    /**
     * A plain flag with isNull and setNull accessors. No other field affects it, so it holds
     * exactly what a caller last stored.
     */
    private boolean isNull;
    private String price_str;
    private String province;
    private int provinceid;
    private String refunds_ti_str;
    private String site;
    private String start_time_str;
    private String title;

    public int getCategory_one() { return category_one; }
    public void setCategory_one(int category_one) { this.category_one = category_one; }
    public String getCategory_one_str() { return category_one_str; }
    public void setCategory_one_str(String category_one_str) { this.category_one_str = category_one_str; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public int getCityid() { return cityid; }
    public void setCityid(int cityid) { this.cityid = cityid; }
    public String getCounty() { return county; }
    public void setCounty(String county) { this.county = county; }
    public int getCountyid() { return countyid; }
    public void setCountyid(int countyid) { this.countyid = countyid; }
    public List<CouponBean> getCoupon() { return coupon; }
    public void setCoupon(List<CouponBean> coupon) { this.coupon = coupon; }
    public String getDefault_sold() { return default_sold; }
    public void setDefault_sold(String default_sold) { this.default_sold = default_sold; }
    public List<DetailsBean> getDetails() { return details; }
    public void setDetails(List<DetailsBean> details) { this.details = details; }
    public String getEnd_time_str() { return end_time_str; }
    public void setEnd_time_str(String end_time_str) { this.end_time_str = end_time_str; }
    /**
     * id and img_one expose only getters. This class offers no method to change them.
     */
    public int getId() { return id; }
    public String getImg_one() { return img_one; }
    public Uri getImg_one_uri() { return img_one_uri; }
    public void setImg_one_uri(Uri img_one_uri) { this.img_one_uri = img_one_uri; }
    public int getIsLong() { return isLong; }
    public void setIsLong(int isLong) { this.isLong = isLong; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getNew_commission() { return new_commission; }
    public void setNew_commission(String new_commission) { this.new_commission = new_commission; }
    public boolean isNull() { return isNull; }
    public void setNull(boolean isNull) { this.isNull = isNull; }
    public String getPrice_str() { return price_str; }
    public void setPrice_str(String price_str) { this.price_str = price_str; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public int getProvinceid() { return provinceid; }
    public void setProvinceid(int provinceid) { this.provinceid = provinceid; }
    public String getRefunds_ti_str() { return refunds_ti_str; }
    public void setRefunds_ti_str(String refunds_ti_str) { this.refunds_ti_str = refunds_ti_str; }
    public String getSite() { return site; }
    public void setSite(String site) { this.site = site; }
    public String getStart_time_str() { return start_time_str; }
    public void setStart_time_str(String start_time_str) { this.start_time_str = start_time_str; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    /**
     * One element of the coupon list. price, number and purchase_limit are strings, so any
     * arithmetic on them needs parsing first.
     */
    public static class CouponBean {
        private boolean free;
        private int local_id;
        private String number;
        private String price;
        private String purchase_limit;
        private String title;
        private int type;

        public void setFree(boolean free) { this.free = free; }
        public int getLocal_id() { return local_id; }
        public void setLocal_id(int local_id) { this.local_id = local_id; }
        public String getNumber() { return number; }
        public void setNumber(String number) { this.number = number; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public String getPurchase_limit() { return purchase_limit; }
        public void setPurchase_limit(String purchase_limit) { this.purchase_limit = purchase_limit; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
    }

    /**
     * One element of the details list. Its fields match ClassInfoBean.DetailsBean, but it is a
     * separate type, so moving data between the two means copying each field.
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
