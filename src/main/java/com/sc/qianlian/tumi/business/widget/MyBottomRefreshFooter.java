package com.sc.qianlian.tumi.business.widget;

import android.content.Context;

/**
 * Footer of the main tab pages; same as {@link MyRefreshFooter}.
 */
public class MyBottomRefreshFooter extends MyRefreshFooter {
    public MyBottomRefreshFooter(Context context) {
        super(context);
    }
}
