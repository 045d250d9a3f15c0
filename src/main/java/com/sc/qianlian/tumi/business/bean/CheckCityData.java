/*
 * Holds an int edition and a urls string, both read-only and nested under info.
 */
package com.sc.qianlian.tumi.business.bean;

public class CheckCityData {
    private InfoBean info;

    public InfoBean getInfo() { return info; }

    public static class InfoBean {
        private int edition;
        private String urls;

        public int getEdition() { return edition; }
        public String getUrls() { return urls; }
    }
}
