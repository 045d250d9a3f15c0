/*
 * Callback that receives the list of strings the user chose when selection finishes.
 */
package com.sc.qianlian.tumi.business.callback;

import java.util.List;

public interface GetGoodsServerCallBack {
    /**
     * 获取用户选择的服务
     */
    void onFinish(List<String> service);
}
