/*
 * Wraps one read-only InfoBean of string details: creation time, image, money, ordersn, paytype,
 * subject and u_name.
 */
package com.sc.qianlian.tumi.business.bean;

public class TransactionRecordDetailsBean {
    private InfoBean info;

    public InfoBean getInfo() { return info; }

    public static class InfoBean {
        private String created_at;
        private String img;
        /**
         * money is a String, so the amount stays text until a caller parses it.
         */
        private String money;
        private String ordersn;
        private String paytype;
        private String subject;
        private String u_name;

        public String getCreated_at() { return created_at; }
        public String getImg() { return img; }
        public String getMoney() { return money; }
        public String getOrdersn() { return ordersn; }
        public String getPaytype() { return paytype; }
        public String getSubject() { return subject; }
        public String getU_name() { return u_name; }
    }
}
