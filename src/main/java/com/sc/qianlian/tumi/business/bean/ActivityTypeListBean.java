/*
 * Holds a list of activity types, each with an id, a title and a choose flag that can be changed
 * in place.
 */
package com.sc.qianlian.tumi.business.bean;

import java.util.List;

public class ActivityTypeListBean {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        /**
         * The only selection state. Setting it on one entry does not clear any other entry, so
         * single-choice behavior is up to the caller.
         */
        private boolean choose;
        private int id;
        private String title;

        public boolean isChoose() { return choose; }
        public void setChoose(boolean choose) { this.choose = choose; }
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
    }
}
