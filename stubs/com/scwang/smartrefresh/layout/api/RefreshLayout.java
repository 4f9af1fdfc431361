// Stand-in for SmartRefreshLayout 1.x (not served here): the layout as its headers and listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout setEnableLoadMore(boolean enabled);
}
