/*
 * Groups order counters for three nested objects, activity, curriculum and market, plus notice and
 * welcome title strings, all read-only. Each nested getter returns the stored object, which is
 * null when that group was never filled.
 */
package com.sc.qianlian.tumi.business.bean;

public class OrderIndexBean {
    private ActivityBean activity;
    private CurriculumBean curriculum;
    private MarketBean market;
    private String notice_title;
    private String welcome_title;

    public ActivityBean getActivity() { return activity; }
    public CurriculumBean getCurriculum() { return curriculum; }
    public MarketBean getMarket() { return market; }
    public String getNotice_title() { return notice_title; }
    public String getWelcome_title() { return welcome_title; }

    /**
     * ActivityBean and CurriculumBean have the same four fields but are distinct types, so one
     * cannot be passed where the other is expected.
     */
    public static class ActivityBean {
        /**
         * Every count here is a String, so parse it before doing arithmetic. A missing value is
         * null, not "0".
         */
        private String refund;
        private String waiting_for_evaluation;
        private String waiting_for_payment;
        private String waiting_for_use;

        public String getRefund() { return refund; }
        public String getWaiting_for_evaluation() { return waiting_for_evaluation; }
        public String getWaiting_for_payment() { return waiting_for_payment; }
        public String getWaiting_for_use() { return waiting_for_use; }
    }

    public static class CurriculumBean {
        private String refund;
        private String waiting_for_evaluation;
        private String waiting_for_payment;
        private String waiting_for_use;

        public String getRefund() { return refund; }
        public String getWaiting_for_evaluation() { return waiting_for_evaluation; }
        public String getWaiting_for_payment() { return waiting_for_payment; }
        public String getWaiting_for_use() { return waiting_for_use; }
    }

    /**
     * MarketBean replaces waiting_for_use and waiting_for_evaluation with
     * waiting_for_deliver_goods and waiting_for_receiving_goods. Code handling all three groups
     * therefore cannot share one field list.
     */
    public static class MarketBean {
        private String refund;
        private String waiting_for_deliver_goods;
        private String waiting_for_payment;
        private String waiting_for_receiving_goods;

        public String getRefund() { return refund; }
        public String getWaiting_for_deliver_goods() { return waiting_for_deliver_goods; }
        public String getWaiting_for_payment() { return waiting_for_payment; }
        public String getWaiting_for_receiving_goods() { return waiting_for_receiving_goods; }
    }
}
