/*
 * Callback interface that receives the position of a clicked item.
 */
package com.sc.qianlian.tumi.business.callback;

public interface ChooseItemCallBack {
    /**
     * 点击事件
     */
    void onItemClick(int pos);
}
