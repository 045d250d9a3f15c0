/*
 * Mutable profile record holding a list of AutobiographyBean entries and background and head
 * images each kept as both string and Uri. It also holds a region as names with int ids,
 * coordinates, mobile and nickname, and int is_public_mobile, sex and status. Every setter assigns
 * without checks.
 */
package com.sc.qianlian.tumi.business.bean;

import android.net.Uri;

import java.util.List;

public class TutorInfoBean {
    private List<AutobiographyBean> autobiography;
    private String background;
    /**
     * background_uri and background are independent fields, as are head_uri and head, so setting
     * one never updates its pair.
     */
    private Uri background_uri;
    private String city;
    /**
     * Region ids and names are stored separately and never cross-checked, so change a name and its
     * id together.
     */
    private int cityid;
    private String county;
    private int countyid;
    private String head;
    private Uri head_uri;
    /**
     * is_public_mobile defaults to 0, and sex is an int here, unlike the String sex in
     * PersonalBean.
     */
    private int is_public_mobile;
    private String latitude;
    private String longitude;
    private String mobile;
    private String nickname;
    private String province;
    private int provinceid;
    private int sex;
    private String site;
    private int status;

    public List<AutobiographyBean> getAutobiography() { return autobiography; }
    /**
     * setAutobiography keeps the caller's list reference, so adding to that list later also
     * changes this bean.
     */
    public void setAutobiography(List<AutobiographyBean> autobiography) { this.autobiography = autobiography; }
    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }
    public Uri getBackground_uri() { return background_uri; }
    public void setBackground_uri(Uri background_uri) { this.background_uri = background_uri; }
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
    public int getIs_public_mobile() { return is_public_mobile; }
    public void setIs_public_mobile(int is_public_mobile) { this.is_public_mobile = is_public_mobile; }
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
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public String getSite() { return site; }
    public void setSite(String site) { this.site = site; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }

    /**
     * Each entry holds type, value and uri strings plus an int local_id. Here uri is a String, not
     * an android Uri.
     */
    public static class AutobiographyBean {
        /**
         * local_id starts at 0, so entries never given one all share that value.
         */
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
