// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by any registry here; backed by the served refresh-layout-kernel 2.0.5.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
