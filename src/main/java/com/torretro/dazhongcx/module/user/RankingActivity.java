/*
 * Shows a paged order-rate ranking list with pull-down refresh and pull-up paging. initViews binds
 * the pull-to-refresh list to an adapter over rankInfos and requests page 1; each gesture sets
 * status and calls loadData, which chooses the page for requestRank. The OrderApi callback fills
 * rankInfos, restores page after an error, and on completion updates the empty view, the adapter
 * and the refresh indicator.
 */
package com.torretro.dazhongcx.module.user;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.adapter.RankingListAdapter;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.CarUserOrderRateRank;
import com.torretro.dazhongcx.newApi.OrderApi;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.widget.pullToRefresh.PullToRefreshBase;
import com.torretro.dazhongcx.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseActivity {

    private PullToRefreshListView refreshListView;

    private ListView listView;

    private RankingListAdapter adapter;

    private List<CarUserOrderRateRank.OrderRateRankInfo> rankInfos;

    private RelativeLayout emptyView;


    /**
     * Set only by the refresh listeners and never reset, so it reflects the last gesture when an
     * error arrives.
     */
    private PullStatus status = PullStatus.NORMAL;
    private int page = 1;


    private OrderApi rankApi = new OrderApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);

        initViews();
    }

    private void initViews() {

        refreshListView = (PullToRefreshListView) findViewById(R.id.lv);
        {
            // Header labels go through the (true, false) proxy and footer labels through (false,
            // true); BOTH turns on both directions.
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            refreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 刚开始显示的值
            refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");// 刷新时
            refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");// 下来达到一定距离时，显示的提示

            refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");// 刚开始显示的值
            refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");// 刷新时
            refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");// 下来达到一定距离时，显示的提示
        }

        listView = refreshListView.getRefreshableView();


        // status must be set before loadData, which branches on it.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                status = PullStatus.DOWN;
                String label = DateUtils.formatDateTime(RankingActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("最后更新时间:" + label);
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                status = PullStatus.UP;
                String label = DateUtils.formatDateTime(RankingActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("最后更新时间:" + label);
                loadData();
            }
        });
        rankInfos = new ArrayList<>();

        emptyView = (RelativeLayout) findViewById(R.id.rl_sorry_ranking);
        adapter = new RankingListAdapter(this, rankInfos);

        listView.setAdapter(adapter);

        // Initial page-1 load while status is still NORMAL; a failure here keeps page at 1.
        requestRank(1, 10);
    }

    private void loadData() {

        // NORMAL repeats the current page, UP advances it and DOWN restarts at 1; for example
        // after pages 1 and 2 a pull-up asks for 3, while a pull-down asks for 1.
        if (status == PullStatus.NORMAL) {
            requestRank(page, 10);
        } else if (status == PullStatus.UP) {
            page++;
            requestRank(page, 10);
        } else if (status == PullStatus.DOWN) {
            page = 1;
            requestRank(page, 10);
        }


    }

    /**
     * The callbacks test the captured page parameter, not the field, so they know which page this
     * request was made for.
     */
    private void requestRank(final int page, int pageSize) {

        rankApi.getOrderRateRank(page, pageSize,
                new RxJavaSubscribeHelper<CarUserOrderRateRank>(this, false) {
                    @Override
                    public void onResult(CarUserOrderRateRank result) {
                        // A page-1 reply replaces the rows; any later page is appended.
                        if (page == 1) {
                            rankInfos.clear();
                        }
                        rankInfos.addAll(result.getCarUserOrderRateRankDtos());
                    }

                    @Override
                    protected void onOtherError(ApiException ex) {
                        super.onOtherError(ex);
                        // After a failed pull-up the field steps back, for example from 3 to 2, so
                        // the next pull-up retries page 3; it is floored at 1. Refresh failures
                        // just reset it to 1.
                        if (status == PullStatus.NORMAL || status == PullStatus.DOWN) {
                            RankingActivity.this.page = 1;
                        } else {
                            RankingActivity.this.page--;
                            if (RankingActivity.this.page <= 1) {
                                RankingActivity.this.page = 1;
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Toggles the placeholder layout by whether any rows are held, redraws the
                        // adapter and ends the pull animation so another gesture can start.
                        if (rankInfos.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        refreshListView.onRefreshComplete();
                    }
                });
    }
}
