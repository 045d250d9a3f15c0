/*
 * Holds one address record: the street text, int ids for each region level, a contact name and
 * phone, and a default flag. All fields are read-only here.
 */
package com.sc.qianlian.tumi.business.bean;

import com.google.gson.annotations.SerializedName;

public class AddressInfoBean {
    private InfoBean info;

    public InfoBean getInfo() { return info; }

    public static class InfoBean {
        private String address;
        private int cityid;
        private int countyid;
        /**
         * The JSON key default is a Java keyword, so Gson's SerializedName maps it onto defaultX.
         * The field can be renamed only while this annotation stays.
         */
        @SerializedName("default")
        private int defaultX;
        private String mobiles;
        private String name;
        private int provinceid;
        private String region;

        public String getAddress() { return address; }
        public int getCityid() { return cityid; }
        public int getCountyid() { return countyid; }
        public int getDefaultX() { return defaultX; }
        public String getMobiles() { return mobiles; }
        public String getName() { return name; }
        public int getProvinceid() { return provinceid; }
        public String getRegion() { return region; }
    }
}
