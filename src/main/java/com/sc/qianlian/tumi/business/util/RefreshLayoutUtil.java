/*
 * Gives a refresh layout a new MyRefreshHeader and MyRefreshFooter, both created from the passed
 * activity, in one call.
 */
package com.sc.qianlian.tumi.business.util;

import android.app.Activity;

import com.sc.qianlian.tumi.business.widget.MyRefreshFooter;
import com.sc.qianlian.tumi.business.widget.MyRefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class RefreshLayoutUtil {
    public static void setLayoutHasFooterAndHeader(RefreshLayout layout, Activity activity) {
        layout.setRefreshHeader(new MyRefreshHeader(activity));
        layout.setRefreshFooter(new MyRefreshFooter(activity));
    }
}
