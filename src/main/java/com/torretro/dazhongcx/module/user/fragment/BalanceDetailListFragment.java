/*
 * Shows the account's balance flow entries as a paged list in a swipe-to-refresh RecyclerView,
 * loaded one page at a time from AccountApi.getTaxiBalanceFlowList. initView wires the adapter and
 * swipe listener and then calls refresh for the first page. A swipe goes through resetAndReload,
 * which sets page back to 1 and empties items. Reaching the list end calls onLoadMoreRequested,
 * which bumps page and loads again. Each response is appended to the items list the adapter shows.
 * A failed request steps page back so the next attempt asks for the same page.
 */
package com.torretro.dazhongcx.module.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdevan.module.base.ui.fragment.BaseV4Fragment;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.adapter.AccountDetailListAdapter;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.AccountDetailItemDecoration;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.AccountDetailItemBean;
import com.torretro.dazhongcx.newApi.AccountApi;
import com.torretro.dazhongcx.widget.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class BalanceDetailListFragment extends BaseV4Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AccountDetailListAdapter adapter;
    private List<AccountDetailItemBean> items;

    private int page = 1;
    private AccountApi accountApi = new AccountApi();
    private Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for RxJavaSubscribeHelper in loadPage; both onAttach overloads store it, so it is
        // set whichever one the platform calls.
        activity = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_include_swipe_recycler;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogAutoHelper.onFragmentV4Create(this);
        super.onCreate(savedInstanceState);
        // Created before initView builds the adapter over this same list, so entries appended in
        // onResult appear in the adapter's data.
        items = new ArrayList<>();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        refreshLayout = (SwipeRefreshLayout) findView(R.id.spl_refresh);
        recyclerView = (RecyclerView) findView(R.id.rv_list);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        AccountDetailItemDecoration accountDetailItemDecoration = new AccountDetailItemDecoration(getContext());
        recyclerView.addItemDecoration(accountDetailItemDecoration);

        items.clear();
        // The adapter holds the items list itself, and resetAndReload passes the same list back to
        // it through setNewData.
        adapter = new AccountDetailListAdapter(R.layout.new_item_account_detail, items);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndReload();
            }
        });
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Starts the first load as soon as the view exists, with the spinner showing.
        refresh();
    }

    public void refresh() {
        // The spinner is cleared in onComplete once the request ends.
        refreshLayout.setRefreshing(true);
        resetAndReload();
    }

    private void resetAndReload() {
        page = 1;
        items.clear();
        if (adapter != null) {
            // Re-binds the emptied list so no old rows show while the new first page loads, and
            // turns load-more back on in case an earlier empty page switched it off.
            adapter.setNewData(items);
            adapter.setEnableLoadMore(true);
        }

        loadPage();
    }


    private void loadPage() {
        accountApi.getTaxiBalanceFlowList(page, new RxJavaSubscribeHelper<BaseResponse<List<AccountDetailItemBean>>>(activity, false) {
            @Override
            public void onResult(BaseResponse<List<AccountDetailItemBean>> response) {
                // A null response or null data returns without changing items or the load-more
                // state.
                if (response == null || response.getData() == null) {
                    return;
                }
                List<AccountDetailItemBean> result = response.getData();

                // Start index for the insert notification: with 20 rows shown and a page of 10,
                // notifyItemRangeInserted(20, 10) updates only the new rows.
                int oldSize = items.size();

                boolean success = updateLoadMoreState(adapter, result.size());
                if (!success) {

                    if (result.size() < 10) {
                        //没有更多
                        adapter.loadMoreEnd(true);
                        adapter.setEnableLoadMore(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }

                //尾部添加
                items.addAll(result);

                if (adapter != null) {
                    adapter.notifyItemRangeInserted(oldSize, result.size());
                }

            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Hides the swipe spinner, whether the load came from refresh, a swipe or
                // load-more.
                refreshLayout.setRefreshing(false);
            }

            @Override
            protected void onOtherError(ApiException e) {
                super.onOtherError(e);
                // onLoadMoreRequested already raised page before this request, so stepping back
                // makes the retry fetch the same page. The clamp keeps a failed first page at 1
                // rather than 0.
                page--;
                if (page < 1) {
                    page = 1;
                }
                adapter.loadMoreFail();
            }
        });
    }


    private boolean updateLoadMoreState(BaseQuickAdapter<AccountDetailItemBean, AccountDetailListAdapter.AccountDetailListHolder> adapter,
            int currentPageSize) {
        // Any non-empty page completes the load-more and allows further pages. An empty page, for
        // example page 4 with 0 entries, ends paging and disables load-more until resetAndReload
        // turns it on again.
        if (currentPageSize > 0) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
        }

        return true;
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request. onOtherError lowers it again if the request fails.
        page++;
        loadPage();
    }

    @Override
    public void onUserVisible(boolean isVisibleToUser) {
    }
}
