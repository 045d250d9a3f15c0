/*
 * Read-only holder for a notice's content, time, image and title strings. Each stays null unless
 * written directly, since there are no setters.
 */
package com.sc.qianlian.tumi.business.bean;

public class MsgNoticeListBean {
    private String content_s;
    private String create_ti;
    private String img;
    private String title;

    public String getContent_s() { return content_s; }
    public String getCreate_ti() { return create_ti; }
    public String getImg() { return img; }
    public String getTitle() { return title; }
}
