/*
 * Holds a list of activity order summaries. setList replaces the whole list, and each entry is
 * read-only.
 */
package com.sc.qianlian.tumi.business.bean;

import java.util.List;

public class ActivityOrderListBean {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }
    public void setList(List<ListBean> list) { this.list = list; }

    /**
     * id and status are ints, while num and price are strings, so any totals need parsing first.
     */
    public static class ListBean {
        private String goods_cover;
        private String goods_name;
        private int id;
        private String num;
        private String price;
        private int status;

        public String getGoods_cover() { return goods_cover; }
        public String getGoods_name() { return goods_name; }
        public int getId() { return id; }
        public String getNum() { return num; }
        public String getPrice() { return price; }
        public int getStatus() { return status; }
    }
}
