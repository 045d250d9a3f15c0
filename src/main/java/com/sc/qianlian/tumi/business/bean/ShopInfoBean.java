/*
 * Mutable profile record holding a nickname, mobile, head image as string and Uri, and a region as
 * province, city and county names with int ids. It also holds latitude and longitude strings, a
 * site and an int status. Every setter assigns without checks, so any value, null included, is
 * accepted.
 */
package com.sc.qianlian.tumi.business.bean;

import android.net.Uri;

public class ShopInfoBean {
    private String city;
    /**
     * Each region name and its int id are set separately, and nothing here keeps them consistent,
     * so update both together.
     */
    private int cityid;
    private String county;
    private int countyid;
    private String head;
    /**
     * head_uri is independent of head: setting one leaves the other unchanged.
     */
    private Uri head_uri;
    /**
     * Latitude and longitude are stored as strings, so callers parse them before using them as
     * numbers.
     */
    private String latitude;
    private String longitude;
    private String mobile;
    private String nickname;
    private String province;
    private int provinceid;
    private String site;
    private int status;

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public int getCityid() { return cityid; }
    public void setCityid(int cityid) { this.cityid = cityid; }
    public String getCounty() { return county; }
    public void setCounty(String county) { this.county = county; }
    public int getCountyid() { return countyid; }
    public void setCountyid(int countyid) { this.countyid = countyid; }
    public String getHead() { return head; }
    public void setHead(String head) { this.head = head; }
    public Uri getHead_uri() { return head_uri; }
    public void setHead_uri(Uri head_uri) { this.head_uri = head_uri; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public int getProvinceid() { return provinceid; }
    public void setProvinceid(int provinceid) { this.provinceid = provinceid; }
    public String getSite() { return site; }
    public void setSite(String site) { this.site = site; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
