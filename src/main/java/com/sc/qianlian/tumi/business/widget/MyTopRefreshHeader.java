package com.sc.qianlian.tumi.business.widget;

import android.content.Context;

/**
 * Header of the main tab pages; same as {@link MyRefreshHeader}.
 */
public class MyTopRefreshHeader extends MyRefreshHeader {
    public MyTopRefreshHeader(Context context) {
        super(context);
    }
}
