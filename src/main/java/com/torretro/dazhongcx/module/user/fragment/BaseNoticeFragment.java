/*
 * Base fragment for notice lists, built on a pull-to-refresh ListView that can be pulled from both
 * ends. Subclasses supply the data through loadData and the row views through createAdapter.
 * Pull-down sets page to 1, pull-up raises it by one, and the first load uses the current page.
 * Every path goes through getDataInner, which calls loadData with that page and a fixed size of
 * 10. Subclasses send results back through setData, which fills the shared items list and switches
 * the empty text on or off. Scroll positions and item taps are passed to onScrolled and
 * onItemClick2.
 */
package com.torretro.dazhongcx.module.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torretro.dazhongcx.adapter.NoticeFragmentAdapter;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.widget.pullToRefresh.PullToRefreshBase;
import com.torretro.dazhongcx.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNoticeFragment<T> extends Fragment {

    public PullToRefreshListView pullListView;
    private ListView listView;
    private BaseAdapter adapter;
    private TextView emptyView;
    /**
     * The gesture that caused the latest load. It keeps its last value until the next pull, and
     * only the first load runs with NORMAL.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * Owned here and handed to createAdapter, so the adapter reads the same list that setData and
     * resetData change.
     */
    private ArrayList<T> items = new ArrayList<>();
    /**
     * One-based page number of the most recent request.
     */
    private int page = 1;
    public NoticeFragmentAdapter.OnScrolledListener scrolledListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance_detail, null);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        pullListView = (PullToRefreshListView) view.findViewById(R.id.lv);
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        emptyView.setText("暂无公告");
        setupListView();
    }

    public abstract void setOnScrolledListener(NoticeFragmentAdapter.OnScrolledListener onScrolledListener);

    private void setupListView() {

        // BOTH lets the user pull down and pull up, each with its own loading labels set below.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);

        pullListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        pullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        pullListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");

        pullListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

        // The inner ListView, not the pull wrapper, receives the adapter.
        listView = (ListView) pullListView.getRefreshableView();
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marks the next load as a reload from page 1 before getDataInner reads it.
                pullStatus = PullStatus.DOWN;
                String label = DateUtils.formatDateTime(refreshView.getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
                getDataInner();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marks the next load as the following page, which getDataInner computes by adding
                // one to page.
                pullStatus = PullStatus.UP;
                String label = DateUtils.formatDateTime(refreshView.getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
                getDataInner();
            }
        });

        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onScrolled(firstVisibleItem);
            }

        });

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one higher than the index into items, so the first data
                // row is position 1.
                onItemClick2(items.get(position - 1));
            }
        });

        adapter = createAdapter(items);
        listView.setAdapter(adapter);
        // First load, which runs while pullStatus is still NORMAL and page is 1.
        getDataInner();
    }

    public void setEmptyText(String emptyText) {
    }

    private void getDataInner() {
        // With pullStatus NORMAL, page is used as it stands. UP requests, for example, page 3
        // after page 2. DOWN always requests page 1.
        if (pullStatus == PullStatus.NORMAL) {
            loadData(page, 10);
        } else if (pullStatus == PullStatus.UP) {
            page = page + 1;
            loadData(page, 10);
        } else if (pullStatus == PullStatus.DOWN) {
            page = 1;
            loadData(page, 10);
        }
    }

    public void setData(List list) {
        //下拉刷新
        if (pullListView != null) {
            // Ends the pull indicator, whichever gesture started the load.
            pullListView.onRefreshComplete();
        }
        // An empty result leaves items as they are, so an empty reply to a pull-down keeps the
        // rows already shown.
        if (list.size() > 0) {
            // Page 1 replaces the list. Later pages are appended after the rows already loaded.
            if (page == 1) {
                items.clear();
            }
            items.addAll(list);
        }
        // The empty text follows the total list size, not the size of the last page.
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    protected abstract void loadData(int page, int pagesize);

    protected abstract BaseAdapter createAdapter(ArrayList<T> items);

    /**
     * Empties the list and sets page back to 1 without starting a new load.
     */
    public void resetData() {
        items.clear();
        page = 1;
        adapter.notifyDataSetChanged();
        if (pullListView != null) {
            pullListView.onRefreshComplete();
        }
    }

    protected abstract void onScrolled(int firstVisibleItem);

    protected abstract void onItemClick2(T data);
}
