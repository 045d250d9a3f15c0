/*
 * Pairs a TokenBean wrapping one token string with a UserinfoBean of account fields. Both have
 * only getters, so they come back null unless written directly into the fields.
 */
package com.sc.qianlian.tumi.business.bean;

public class UserBean {
    private TokenBean token;
    private UserinfoBean userinfo;

    public TokenBean getToken() { return token; }
    public UserinfoBean getUserinfo() { return userinfo; }

    /**
     * This extra level of nesting means the token string is read as getToken().getToken().
     */
    public static class TokenBean {
        private String token;

        public String getToken() { return token; }
    }

    public static class UserinfoBean {
        private String account_number;
        private String authentication;
        private String head;
        private String im_password;
        private String im_username;
        /**
         * is_payword and not_platform_auth are strings, not booleans, so compare their text. type
         * and userid are ints that default to 0.
         */
        private String is_payword;
        private String mobile;
        private String nickname;
        private String not_platform_auth;
        private int type;
        private int userid;

        public String getAccount_number() { return account_number; }
        public String getAuthentication() { return authentication; }
        public String getHead() { return head; }
        public String getIm_password() { return im_password; }
        public String getIm_username() { return im_username; }
        public String getIs_payword() { return is_payword; }
        public String getMobile() { return mobile; }
        public String getNickname() { return nickname; }
        public String getNot_platform_auth() { return not_platform_auth; }
        public int getType() { return type; }
        public int getUserid() { return userid; }
    }
}
