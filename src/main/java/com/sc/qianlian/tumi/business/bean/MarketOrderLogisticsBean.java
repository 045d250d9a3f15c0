/*
 * Carries logistics info for one shipment: carrier name and phone, an image, a tracking number, a
 * delivery status, an int list and a sequence of status and time steps. Top-level fields are
 * read-only. On each step, only the three boolean markers can be changed.
 */
package com.sc.qianlian.tumi.business.bean;

import java.util.List;

public class MarketOrderLogisticsBean {
    private String deliverystatus;
    private String expName;
    private String expPhone;
    private String img;
    private List<ListBean> list;
    private String number;
    /**
     * type_arr holds boxed Integers, so an element can be null, and unboxing a null throws
     * NullPointerException.
     */
    private List<Integer> type_arr;

    public String getDeliverystatus() { return deliverystatus; }
    public String getExpName() { return expName; }
    public String getExpPhone() { return expPhone; }
    public String getImg() { return img; }
    public List<ListBean> getList() { return list; }
    public String getNumber() { return number; }
    public List<Integer> getType_arr() { return type_arr; }

    public static class ListBean {
        /**
         * center, end and frist start as false and change only through their setters. They are the
         * only writable fields on a step.
         */
        private boolean center;
        private boolean end;
        private boolean frist;
        private String status;
        private String time;

        public boolean isCenter() { return center; }
        public void setCenter(boolean center) { this.center = center; }
        public boolean isEnd() { return end; }
        public void setEnd(boolean end) { this.end = end; }
        public boolean isFrist() { return frist; }
        public void setFrist(boolean frist) { this.frist = frist; }
        public String getStatus() { return status; }
        public String getTime() { return time; }
    }
}
