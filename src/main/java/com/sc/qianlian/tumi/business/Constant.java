/*
 * Gathers app-wide constants: a debug switch, a WECHAT string, the action names a web page passes
 * to the native bridge, and the keys under which values are kept in SharedPreferences through
 * SPUtil.
 */
package com.sc.qianlian.tumi.business;

public class Constant {

    public static final boolean ISDEBUG = false;

    public static final String WECHAT = "WECHAT_APP_ID_PLACEHOLDER";



    /*页面事件，回调交互*/
    public class Interaction {
        /**
         * These values are the method strings compared in AndroidInterfaceWeb's switch, so they
         * must stay compile-time constants and match what the page sends.
         */
        public static final String SHARE = "doShare";

        public static final String CARE = "doCare";

        public static final String OPEN = "doOpen";

        public static final String PAY = "doPay";
    }

    /*SharedPreferences 数据*/
    public class SP {

        /**
         * MainActivity reads some of these keys as literal strings ("userim", "userimpwd"), so
         * changing a value here does not change those lookups.
         */
        public static final String ISVERIFY = "authentication";

        public static final String ISVERIFYPLATFORM = "authenticationplatform";
        //是否有广告
        public static final String HASAD = "hasAd";
        //用户是否同意用户协议
        public static final String ISAGREE = "isAgree";
        //用户token
        public static final String TOKEN = "token";
        //用户ID
        public static final String USERID = "userid";
        //用户头像
        public static final String USERHEAD = "userhead";
        //用户账号
        public static final String USERNAME = "username";
        //环信账号
        public static final String USERIM = "userim";
        //环信密码
        public static final String USERIMPWD = "userimpwd";
        //我的钱手机号
        public static final String MOBILE = "mobile";
        //是否安装后第一次打开
        public static final String ISFRIST = "isFristInstall";
        //sms token
        public static final String SMSTOKEN = "sms_token";
        //id账户
        public static final String USERIDACCOUNT = "account_number";
        //用户类型
        public static final String USERTYPE = "user_type";
        //有交易密码(1 有交易密码，2没有交易密码)
        public static final String ISSETPAYWORD = "is_payword";
        //地址的版本
        public static final String ADDRESSVERSION = "address_version";

    }

}
