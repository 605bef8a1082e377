/*
 * Shows a paged list of CarUserCompleteOrderCount.OrderCountInfo entries, fetched ten at a time
 * through OrderApi.getCompleteOrderCount, with pull-down to reload from the first page and pull-up
 * to append the next one. The refresh listener stores the pull direction in pullStatus, reloadData
 * maps it to a page number, and loadOrderCounts fills the orderCounts list that the adapter also
 * reads. If a request fails, onOtherError restores the page counter. onComplete shows or hides the
 * empty view, notifies the adapter and stops the refresh indicator.
 */
package com.torretro.dazhongcx.module.user;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.adapter.OrderNumListAdapter;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.CarUserCompleteOrderCount;
import com.torretro.dazhongcx.newApi.OrderApi;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.widget.pullToRefresh.PullToRefreshBase;
import com.torretro.dazhongcx.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @packagename com.torretro.dazhongcx.module.user
 */
public class OrderNumActivity extends BaseActivity {

    private PullToRefreshListView refreshLayout;
    private ListView listView;
    private List<CarUserCompleteOrderCount.OrderCountInfo> orderCounts;
    private OrderNumListAdapter adapter;
    private RelativeLayout emptyView;
    /**
     * NORMAL before any pull; reloadData and onOtherError treat NORMAL the same as DOWN, meaning
     * first-page mode.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * 1-based page last requested; moved forward only in reloadData and moved back only in
     * onOtherError.
     */
    private int page = 1;
    private OrderApi orderApi = new OrderApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordernum);
        initViews();
    }

    private void initViews() {
        refreshLayout = (PullToRefreshListView) findViewById(R.id.lv);
        // BOTH turns on the header and footer pulls; the label calls below target the header with
        // (true, false) and the footer with (false, true).
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        refreshLayout.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        refreshLayout.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        refreshLayout.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        refreshLayout.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        refreshLayout.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        refreshLayout.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        listView = refreshLayout.getRefreshableView();
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullStatus = PullStatus.DOWN;
                // The last-updated label records when this pull happened, formatted with date and
                // time abbreviated for the device locale.
                String label = DateUtils.formatDateTime(
                        OrderNumActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间:" + label);
                reloadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullStatus = PullStatus.UP;
                String label = DateUtils.formatDateTime(
                        OrderNumActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间:" + label);
                reloadData();
            }
        });
        emptyView = (RelativeLayout) findViewById(R.id.rl_sorry_ordernum);
        orderCounts = new ArrayList<>();
        // Adapter and activity share one list object, so changes made in onSuccess become visible
        // after notifyDataSetChanged in onComplete.
        adapter = new OrderNumListAdapter(this, orderCounts);
        listView.setAdapter(adapter);
        // The initial request is page 1 with page already 1, so the first pull-up goes on to page
        // 2.
        loadOrderCounts(1, 10);
    }

    // Pulling down restarts from the first page, pulling up loads the next one
    private void reloadData() {
        if (pullStatus == PullStatus.NORMAL || pullStatus == PullStatus.DOWN) {
            page = 1;
            loadOrderCounts(page, 10);
        } else {
            // The page advances before the call; if the call fails, onOtherError reverses it, e.g.
            // 2 becomes 3 on pull-up and falls back to 2 on error.
            page++;
            loadOrderCounts(page, 10);
        }
    }

    private void loadOrderCounts(final int pageNo, int i) {
        orderApi.getCompleteOrderCount(pageNo, i,
                new RxJavaSubscribeHelper<CarUserCompleteOrderCount>(this,
                        false) {
                    @Override
                    public void onSuccess(
                            CarUserCompleteOrderCount carUserCompleteOrderCount) {
                        // Page 1 clears earlier rows first, so a refresh replaces the list instead
                        // of stacking a second copy on it.
                        if (pageNo == 1) {
                            orderCounts.clear();
                        }
                        // Appends the page's rows; an empty page adds nothing but still leads to
                        // onComplete's empty-view check.
                        orderCounts
                                .addAll(carUserCompleteOrderCount.getCarUserCopleteOrderCountDto());
                    }

                    @Override
                    protected void onOtherError(ApiException e) {
                        super.onOtherError(e);
                        if (pullStatus == PullStatus.NORMAL
                                || pullStatus == PullStatus.DOWN) {
                            page = 1;
                        } else {
                            // Reverses the increment from reloadData; the check below keeps the
                            // value at 1 or above.
                            page--;
                            if (page <= 1) {
                                page = 1;
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // With no rows at all, for example when the first page returns none, the
                        // empty view is shown in place of the list contents.
                        if (orderCounts.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        // Ends the pull animation in whichever direction it started.
                        refreshLayout.onRefreshComplete();
                    }
                });
    }
}
