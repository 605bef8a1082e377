/*
 * Lists bills still being credited, filtered to InCome bills with trade status TRADING, with
 * pull-to-refresh and manual load-more. The shared BillListRequest carries both the filter and the
 * paging offset. Each response's nextOffset is written back into it, and refresh resets it to 0.
 * loadType tells onBillsLoaded whether to replace the list (1 first load, 2 refresh) or append (3
 * load more). BillListFragment renders the rows, and an empty view replaces the list when a full
 * load returns nothing.
 */
package com.torretro.dazhongcx.module.wallet.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.amap.api.navi.R;
import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.component.DZRefreshLayout;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torretro.dazhongcx.model.BillListBean;
import com.torretro.dazhongcx.module.wallet.BillListRequest;
import com.torretro.dazhongcx.module.wallet.contract.BillListContract;
import com.torretro.dazhongcx.module.wallet.presenter.BillListPresenter;

import java.util.ArrayList;

/**
 * 入账中页面
 */
public class ComingAmountActivity extends BaseMVPActivity implements BillListContract.View {

    private DZRefreshLayout refreshLayout;
    private BillListFragment billListFragment;

    private View emptyView, listContainer;

    /**
     * Holds one request object for the whole screen, so the filters set in onCreate persist across
     * every page.
     */
    private BillListRequest billListRequest = new BillListRequest();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amap_navi_lbs_widget_poi_input_res_item);
        TextView tvTitle = (TextView) findViewById(com.torretro.dazhongcx.chuz.R.id.tv_title_name);
        tvTitle.setText("入账中");
        // Sets the filter before the first loadBills call, so every request carries it.
        billListRequest.setTradeStatus("TRADING");
        ArrayList categories = new ArrayList();
        categories.add("InCome");
        billListRequest.setCategories(categories);
        initRefreshLayout();
        billListFragment = new BillListFragment();
        emptyView = findViewById(com.torretro.dazhongcx.chuz.R.id.include_empty);
        listContainer = findViewById(com.torretro.dazhongcx.chuz.R.id.fl_wallet_list);
        getSupportFragmentManager().beginTransaction().replace(com.torretro.dazhongcx.chuz.R.id.fl_wallet_list, billListFragment).commit();
        loadBills(1);
        findViewById(com.torretro.dazhongcx.chuz.R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected BillListContract.Presenter createPresenter() {
        return new BillListPresenter(this);
    }

    @Override
    public void onBillsLoaded(int loadType, BillListBean data) {
        finishRefreshing();
        // Stores the server's next offset so the next load-more continues from where this page
        // ended.
        billListRequest.setOffset(data.getNextOffset());
        // Turns off load-more when the page is empty or the server reports zero left.
        if (data.getBills() == null || data.getBills().size() == 0 || data.getLeft() == 0) {
            this.refreshLayout.setNoMoreData(true);
        } else {
            this.refreshLayout.setNoMoreData(false);
        }
        // 1: first load, 2: pull to refresh, otherwise: load more
        if (loadType == 1 || loadType == 2) {
            if (data.getBills() == null || data.getBills().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
                this.billListFragment.setBillList((ArrayList) data.getBills());
            }
        } else if (data.getBills() != null) {
            // A load-more with null bills appends nothing, and the list stays as it was.
            this.billListFragment.appendBillList((ArrayList) data.getBills());
        }
    }

    @Override
    public void onBillsError(int loadType, ApiException e) {
        // On error only the indicators stop; the list, empty view and offset keep their previous
        // state.
        finishRefreshing();
    }


    private void initRefreshLayout() {
        this.refreshLayout = (DZRefreshLayout) findViewById(com.torretro.dazhongcx.chuz.R.id.rl_refresh);
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts paging from offset 0, while load-more reuses the stored offset.
                billListRequest.setOffset(0);
                loadBills(2);
            }
        });
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadBills(3);
            }
        });
        // Loading more happens only on an explicit pull-up, never on scrolling to the end.
        this.refreshLayout.setEnableAutoLoadMore(false);
        this.refreshLayout.setEnableOverScrollDrag(false);
    }

    private void loadBills(int loadType) {
        ((BillListContract.Presenter) presenter).loadBills(loadType, billListRequest);
    }

    /**
     * Stops the refresh indicator only when one is running, and always ends any load-more, so one
     * call works for all three load types.
     */
    private void finishRefreshing() {
        if (this.refreshLayout != null && this.refreshLayout.isRefreshing()) {
            this.refreshLayout.finishRefresh();
        }
        if (this.refreshLayout != null) {
            this.refreshLayout.finishLoadMore();
        }
    }

}
