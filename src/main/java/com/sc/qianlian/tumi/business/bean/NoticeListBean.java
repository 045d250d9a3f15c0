/*
 * Wraps one list of ListBean notices, each holding content, creation time, title and url strings.
 * getList returns the stored list itself rather than a copy.
 */
package com.sc.qianlian.tumi.business.bean;

import java.util.List;

public class NoticeListBean {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String content;
        private String create_ti;
        private String title;
        private String url;

        public String getContent() { return content; }
        public String getCreate_ti() { return create_ti; }
        public String getTitle() { return title; }
        public String getUrl() { return url; }
    }
}
