/*
 * Callback that receives a password string as its single result.
 */
package com.sc.qianlian.tumi.business.callback;

public interface GetPwdCallBack {
    /**
     * 获取密码
     */
    void onResult(String pwd);
}
