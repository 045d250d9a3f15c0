/*
 * Holds a timeline of progress entries and a refund summary for a class order. Only the entries'
 * three boolean flags can be changed after construction, and both top-level fields are null unless
 * assigned.
 */
package com.sc.qianlian.tumi.business.bean;

import java.util.List;

public class ClassOrderBackBean {
    private List<ListBean> list;
    private RefundInfoBean refund_info;

    public List<ListBean> getList() { return list; }
    public RefundInfoBean getRefund_info() { return refund_info; }

    /**
     * One timeline entry. The center, end and frist flags have setters, while cont and happen_time
     * can only be read.
     */
    public static class ListBean {
        private boolean center;
        private String cont;
        private boolean end;
        private boolean frist;
        private String happen_time;

        public boolean isCenter() { return center; }
        public void setCenter(boolean center) { this.center = center; }
        public String getCont() { return cont; }
        public boolean isEnd() { return end; }
        public void setEnd(boolean end) { this.end = end; }
        public boolean isFrist() { return frist; }
        public void setFrist(boolean frist) { this.frist = frist; }
        public String getHappen_time() { return happen_time; }
    }

    /**
     * Read-only refund summary. status is an int whose values are not named here, and the money
     * and dates are strings.
     */
    public static class RefundInfoBean {
        private String payment_date;
        private String refund_account;
        private String refund_amount;
        private int status;

        public String getPayment_date() { return payment_date; }
        public String getRefund_account() { return refund_account; }
        public String getRefund_amount() { return refund_amount; }
        public int getStatus() { return status; }
    }
}
