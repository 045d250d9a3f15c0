/*
 * Holds one history entry: time, head, head_portrait and nickname strings, plus a list of ArrBean
 * detail rows. All access is read-only, so the data arrives only through direct field writes.
 */
package com.sc.qianlian.tumi.business.bean;

import java.util.List;

public class NegotiationHistoryBean {
    private List<ArrBean> arr;
    private String happen_time;
    private String head;
    private String head_portrait;
    private String nickname;

    public List<ArrBean> getArr() { return arr; }
    public String getHappen_time() { return happen_time; }
    public String getHead() { return head; }
    public String getHead_portrait() { return head_portrait; }
    public String getNickname() { return nickname; }

    /**
     * Each row pairs a title and content with a color string, an int type and a list of image
     * strings. img stays null when it was never written.
     */
    public static class ArrBean {
        private String color;
        private String content;
        private List<String> img;
        private String title;
        private int type;

        public String getColor() { return color; }
        public String getContent() { return content; }
        public List<String> getImg() { return img; }
        public String getTitle() { return title; }
        public int getType() { return type; }
    }
}
