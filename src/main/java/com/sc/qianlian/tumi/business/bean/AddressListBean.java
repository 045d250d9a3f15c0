/*
 * Holds a list of addresses, each with an id, a contact, the address text and a default flag. All
 * fields are read-only here.
 */
package com.sc.qianlian.tumi.business.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressListBean {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String address;
        private String city;
        /**
         * Gson reads the key default into this field, since the key cannot be a Java field name.
         */
        @SerializedName("default")
        private int defaultX;
        private int id;
        private String mobile;
        private String name;

        public String getAddress() { return address; }
        public String getCity() { return city; }
        public int getDefaultX() { return defaultX; }
        public int getId() { return id; }
        public String getMobile() { return mobile; }
        public String getName() { return name; }
    }
}
