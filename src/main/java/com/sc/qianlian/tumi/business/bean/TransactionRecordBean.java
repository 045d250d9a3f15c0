/*
 * Holds a replaceable list of InfoBean records, each with an int id and strings for creation time,
 * image, money and subject.
 */
package com.sc.qianlian.tumi.business.bean;

import java.util.List;

public class TransactionRecordBean {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() { return info; }
    /**
     * The list is stored as passed, so a null argument makes getInfo return null.
     */
    public void setInfo(List<InfoBean> info) { this.info = info; }

    public static class InfoBean {
        private String created_at;
        private int id;
        private String img;
        private String money;
        private String subject;

        public String getCreated_at() { return created_at; }
        public int getId() { return id; }
        public String getImg() { return img; }
        public String getMoney() { return money; }
        public String getSubject() { return subject; }
    }
}
