/*
 * Holds a caution_money string, a url and a replaceable list of ListBean records.
 */
package com.sc.qianlian.tumi.business.bean;

import java.util.List;

public class ShopCashDepositBean {
    private String caution_money;
    private List<ListBean> list;
    private String url;

    public String getCaution_money() { return caution_money; }
    public List<ListBean> getList() { return list; }
    /**
     * setList stores the given list reference as is, replacing the old list rather than merging
     * with it.
     */
    public void setList(List<ListBean> list) { this.list = list; }
    public String getUrl() { return url; }

    public static class ListBean {
        private String create_ti;
        private String price;
        /**
         * Each record carries both a text status and an int status_n, and nothing here keeps the
         * two in step.
         */
        private String status;
        private int status_n;
        private String title;

        public String getCreate_ti() { return create_ti; }
        public String getPrice() { return price; }
        public String getStatus() { return status; }
        public int getStatus_n() { return status_n; }
        public String getTitle() { return title; }
    }
}
