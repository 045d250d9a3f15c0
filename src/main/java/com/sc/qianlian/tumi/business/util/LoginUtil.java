package com.sc.qianlian.tumi.business.util;

import com.sc.qianlian.tumi.business.Constant;
import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.bean.Event;

public class LoginUtil {

    /**
     * Logged in while a login token is stored.
     */
    public static boolean isLogin() {
        return !VerifyUtil.stored(Constant.SP.TOKEN).isEmpty();
    }

    /**
     * Clears the login (LogoutHelper) and posts EventCode.LOGINOUT.
     */
    public static void loginOut() {
        LogoutHelper.logout();
        EventBusUtil.sendEvent(new Event<>(EventCode.LOGINOUT));
    }
}
