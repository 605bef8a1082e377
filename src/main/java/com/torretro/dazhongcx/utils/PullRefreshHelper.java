/*
 * Configures a pull-to-refresh list for refreshing in both directions, with Chinese header and
 * footer labels, and turns each pull into a call on RefreshListener. Before calling back, it
 * records which direction fired in pullStatus and stamps the current date and time as the
 * last-updated label. A listener can therefore ask getPullStatus which direction triggered it.
 */
package com.torretro.dazhongcx.utils;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.torretro.dazhongcx.widget.pullToRefresh.PullToRefreshBase;
import com.torretro.dazhongcx.widget.pullToRefresh.PullToRefreshListView;

/**
 * 描述：下拉刷新
 */

public class PullRefreshHelper {
    private ListView listView;
    /**
     * Null until the first pull; afterwards holds the direction of the most recent pull, UP or
     * DOWN.
     */
    private PullStatus pullStatus;

    public PullRefreshHelper(PullToRefreshListView pullToRefreshListView, final RefreshListener listener) {
        // BOTH enables both gestures, which reach onPullDownToRefresh and onPullUpToRefresh
        // respectively.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // (true, false) selects the header (pull-down) labels and (false, true) the footer
        // (pull-up) labels.
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Set before the callback, so getPullStatus already reports DOWN inside
                // onPullDown.
                pullStatus = PullStatus.DOWN;
                // Formats the current time with both date and time shown in abbreviated form,
                // following the device's locale settings.
                String label = DateUtils.formatDateTime(refreshView.getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
                listener.onPullDown();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Set before the callback, so getPullStatus already reports UP inside onPullUp.
                pullStatus = PullStatus.UP;
                String label = DateUtils.formatDateTime(refreshView.getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
                listener.onPullUp();
            }
        });
    }

    public interface RefreshListener {

        void onPullUp();

        void onPullDown();
    }

    public ListView getListView() {
        return listView;
    }

    public PullStatus getPullStatus() {
        return pullStatus;
    }
}
