// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by the registry:
// the refresh layout's interface as the app calls it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setPrimaryColorsId(int... colorIds);

    boolean isRefreshing();
}
