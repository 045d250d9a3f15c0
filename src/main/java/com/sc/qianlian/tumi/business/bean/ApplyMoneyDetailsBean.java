/*
 * Holds one read-only record of a money request: account names, a code, a creation time string, a
 * price string and a subject.
 */
package com.sc.qianlian.tumi.business.bean;

public class ApplyMoneyDetailsBean {
    private InfoBean info;

    public InfoBean getInfo() { return info; }

    public static class InfoBean {
        private String ali_name;
        private String code;
        private String create_ti;
        private String name;
        /**
         * The price is text. Any arithmetic needs parsing first.
         */
        private String price;
        private String subject;

        public String getAli_name() { return ali_name; }
        public String getCode() { return code; }
        public String getCreate_ti() { return create_ti; }
        public String getName() { return name; }
        public String getPrice() { return price; }
        public String getSubject() { return subject; }
    }
}
