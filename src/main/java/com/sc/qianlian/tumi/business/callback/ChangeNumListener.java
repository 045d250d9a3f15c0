/*
 * Callback receiving a goods id string and an int number when it changes.
 */
package com.sc.qianlian.tumi.business.callback;

public interface ChangeNumListener {
    void onNumChange(String goodsId, int num);
}
