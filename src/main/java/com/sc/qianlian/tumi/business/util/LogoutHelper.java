/*
 * Logging out here only calls SPUtil.clearLogin to clear stored login data.
 */
package com.sc.qianlian.tumi.business.util;

public class LogoutHelper {

    public static void logout(){
        SPUtil.clearLogin();
    }
}
