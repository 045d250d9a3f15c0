// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by any registry here; backed by the served refresh-layout-kernel 2.0.5.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}
