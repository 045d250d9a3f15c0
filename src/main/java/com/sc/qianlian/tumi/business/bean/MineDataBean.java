/*
 * Holds the user's profile page data: a partnership string and a UserinfoBean with identity fields
 * and counts. userinfo is the only top-level field with a setter, so callers can swap in a
 * UserinfoBean built locally with the seven-argument constructor.
 */
package com.sc.qianlian.tumi.business.bean;

public class MineDataBean {
    private String partnership;
    private UserinfoBean userinfo;

    public String getPartnership() { return partnership; }
    public UserinfoBean getUserinfo() { return userinfo; }
    public void setUserinfo(UserinfoBean userinfo) { this.userinfo = userinfo; }

    public static class UserinfoBean {
        private String account_number;
        private String authentication;
        private String deal;
        /**
         * fans, follow, visitor and deal are strings, so any numeric use needs parsing first.
         */
        private String fans;
        private String follow;
        private String head;
        private String mobiles;
        private String nickname;
        private String not_platform_auth;
        private int userid;
        private String visitor;

        public UserinfoBean() {}

        /**
         * Parameters run head, nickname, account_number, fans, follow, visitor, deal, which is not
         * field order, so positional arguments must follow this list. authentication, mobiles and
         * not_platform_auth stay null and userid stays 0 on such an instance.
         */
        public UserinfoBean(String head, String nickname, String account_number, String fans, String follow, String visitor, String deal) {
            this.head = head;
            this.nickname = nickname;
            this.account_number = account_number;
            this.fans = fans;
            this.follow = follow;
            this.visitor = visitor;
            this.deal = deal;
        }

        public String getAccount_number() { return account_number; }
        public String getAuthentication() { return authentication; }
        public String getDeal() { return deal; }
        public String getFans() { return fans; }
        public String getFollow() { return follow; }
        public String getHead() { return head; }
        public String getMobiles() { return mobiles; }
        public String getNickname() { return nickname; }
        public String getNot_platform_auth() { return not_platform_auth; }
        public int getUserid() { return userid; }
        public String getVisitor() { return visitor; }
    }
}
