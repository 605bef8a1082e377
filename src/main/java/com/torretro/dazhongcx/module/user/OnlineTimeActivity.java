/*
 * Shows a paged list of CarUserWorkTimes.WorkTimeInfo entries, fetched ten at a time through
 * OrderApi.getWorkTimes, with pull-down to reload and pull-up to append. The refresh listener
 * records the pull direction in pullStatus, reloadData turns that into a page number, and
 * loadWorkTimes fills the workTimes list that the adapter also reads. When a fetch fails,
 * onOtherError rolls page back. onComplete toggles the empty view, notifies the adapter and ends
 * the refresh animation.
 */
package com.torretro.dazhongcx.module.user;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.adapter.OnlineTimeListAdapter;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.CarUserWorkTimes;
import com.torretro.dazhongcx.newApi.OrderApi;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.widget.pullToRefresh.PullToRefreshBase;
import com.torretro.dazhongcx.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @packagename com.torretro.dazhongcx.module.user
 */
public class OnlineTimeActivity extends BaseActivity {

    private PullToRefreshListView refreshLayout;
    private ListView listView;
    private OnlineTimeListAdapter adapter;
    private List<CarUserWorkTimes.WorkTimeInfo> workTimes;
    private RelativeLayout emptyView;
    /**
     * Stays NORMAL until the first pull; NORMAL and DOWN are handled alike in both reloadData and
     * onOtherError.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * 1-based number of the last requested page; reloadData sets or advances it and onOtherError
     * rolls it back.
     */
    private int page = 1;
    private OrderApi orderApi = new OrderApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinetime);
        initViews();
    }

    private void initViews() {
        refreshLayout = (PullToRefreshListView) findViewById(R.id.lv);
        // BOTH enables pull-down and pull-up; the proxy calls below label the header (true, false)
        // and the footer (false, true) separately.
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
                // Builds the last-updated text from the moment of the pull, showing date and time
                // in abbreviated form for the device locale.
                String label = DateUtils.formatDateTime(
                        OnlineTimeActivity.this,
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
                        OnlineTimeActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间:" + label);
                reloadData();
            }
        });
        emptyView = (RelativeLayout) findViewById(R.id.rl_sorry_onlinetime);
        workTimes = new ArrayList<>();
        // The adapter is given this same list instance, so clear and addAll on workTimes change
        // what it shows once notifyDataSetChanged runs.
        adapter = new OnlineTimeListAdapter(this, workTimes);
        listView.setAdapter(adapter);
        // The first load requests page 1 while page is already 1 and pullStatus is NORMAL, so the
        // first pull-up asks for page 2.
        loadWorkTimes(1, 10);
    }

    // Pulling down restarts from the first page, pulling up loads the next one
    private void reloadData() {
        if (pullStatus == PullStatus.NORMAL || pullStatus == PullStatus.DOWN) {
            page = 1;
            loadWorkTimes(page, 10);
        } else {
            // Incremented before the request is sent; a failure undoes it in onOtherError, e.g.
            // page 3 becomes 4 on pull-up and returns to 3 if that fetch fails.
            page++;
            loadWorkTimes(page, 10);
        }
    }

    private void loadWorkTimes(final int pageNo, int i) {
        orderApi.getWorkTimes(pageNo, i, new RxJavaSubscribeHelper<CarUserWorkTimes>(this,
                false) {
            @Override
            public void onSuccess(CarUserWorkTimes carUserWorkTimes) {
                // A page-1 result replaces the list instead of appending, so a pull-down refresh
                // does not duplicate rows.
                if (pageNo == 1) {
                    workTimes.clear();
                }
                // New rows reach the list here, but the ListView is only told about them in
                // onComplete.
                workTimes.addAll(carUserWorkTimes.getCarUserWorkTimeDtos());
            }

            @Override
            protected void onOtherError(ApiException e) {
                super.onOtherError(e);
                if (pullStatus == PullStatus.NORMAL
                        || pullStatus == PullStatus.DOWN) {
                    page = 1;
                } else {
                    // Undoes the increment made in reloadData, with a floor at 1 so the page
                    // number never drops below the first page.
                    page--;
                    if (page <= 1) {
                        page = 1;
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The empty view shows whenever the list holds nothing, e.g. after page 1 comes
                // back with no rows.
                if (workTimes.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                // Stops the header or footer spinner that the pull started.
                refreshLayout.onRefreshComplete();
            }
        });
    }
}
