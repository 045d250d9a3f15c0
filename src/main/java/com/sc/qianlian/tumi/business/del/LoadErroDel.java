package com.sc.qianlian.tumi.business.del;

import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;

/**
 * "Load failed" row; a tap calls the retry listener. Shown by adding one "" item.
 */
public class LoadErroDel {

    public static CreateHolderDelegate<String> crate(int spanSize, OnMyClickListener listener) {
        return CustomNullDataDel.crate(spanSize, 0, "加载失败，点击重试", listener);
    }
}
