package com.torretro.dazhongcx.module.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import com.amap.api.navi.R;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.adapter.MessageListAdapter;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.NotifiManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.MessageListEntity;
import com.torretro.dazhongcx.newApi.MsgListApi;
import com.torretro.dazhongcx.newApi.params.BWListParams;
import com.torretro.dazhongcx.utils.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of messages with pull-to-refresh and load-more on scroll to the bottom; each request
 * asks for type 1 and pages start at 1.
 */
public class BaowenMsgListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener {

    private ListView listView;
    private SwipeRefreshLayout refreshLayout;

    private List<MessageListEntity.MessageEntity> messages;//消息
    private MessageListAdapter adapter;//适配器
    private int page = 1;
    private int scrollPosition = 0;//滑动位置
    /**
     * Size of the last page received; only a full page of 10 lets the next page load, and it is
     * reset to 0 before that request so one idle scroll cannot fire two loads.
     */
    private int lastPageSize = 0;//每次请求返回的集合是否达到size  = 10 就可以继续请求

    private MsgListApi msgListApi = new MsgListApi();

    public static void start(Context context) {
        context.startActivity(new Intent(context, BaowenMsgListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amap_navi_lbs_search_result_item);
        initViews();
        autoRefreshOnLayout();
        bindListeners();
        markMessagesRead();
    }

    private void markMessagesRead() {
        Map<String, String> map = new HashMap<>();
        map.put("cid", UserInfoManager.getInstance().getUserId());
        msgListApi.updateSendRecord(map, new RxJavaSubscribeHelper<BaseResponse>(this, false) {
            @Override
            public void onResult(BaseResponse response) {
                if (response != null && response.isSuccess()) {
                    NotifiManager.getInstance().setShowDot(false);
                }
            }
        });
    }

    private void initViews() {
        refreshLayout = ViewHelper.findView(this, com.torretro.dazhongcx.chuz.R.id.srl_refresh);
        listView = ViewHelper.findView(this, com.torretro.dazhongcx.chuz.R.id.listView);
        listView.setEmptyView(findViewById(com.torretro.dazhongcx.chuz.R.id.tv_empty));
    }

    private void autoRefreshOnLayout() {
        refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the automatic first load runs once, after layout, when
                        // setRefreshing(true) can show the spinner.
                        refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        refreshLayout.setRefreshing(true);
                        loadPage(page);
                    }
                });
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        ViewHelper.findView(this, com.torretro.dazhongcx.chuz.R.id.img_back).setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 and empties the shown list, so the new first page is
        // not appended after the old rows.
        page = 1;
        // messages stays null until the first successful response, and the adapter is created with
        // it.
        if (messages != null) {
            messages.clear();
            adapter.notifyDataSetChanged();
        }
        loadPage(page);
    }

    private void loadPage(int page) {
        BWListParams params = new BWListParams(page);
        params.setType(1);
        msgListApi.sendPushData(params,new RxJavaSubscribeHelper<BaseResponse<MessageListEntity>>(
                this, false) {
            @Override
            public void onResult(BaseResponse<MessageListEntity> response) {
                if (response == null || response.getData() == null) {
                    return;
                }

                List<MessageListEntity.MessageEntity> list = response.getData().getList();
                // A null list counts as an empty page, which stops further paging.
                lastPageSize = list == null ? 0 : list.size();

                if (messages == null) {
                    // The first response creates the list and adapter; later responses append to
                    // the same list so the adapter sees them.
                    messages = new ArrayList<>(list);
                    adapter = new MessageListAdapter(messages, false);
                    listView.setAdapter(adapter);
                } else {
                    messages.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onOtherError(ApiException e) {
                super.onOtherError(e);
                // Rolls back the page number taken by a failed load-more so the next bottom scroll
                // asks for the same page; page 1 is never rolled back.
                if (BaowenMsgListActivity.this.page > 1) {
                    BaowenMsgListActivity.this.page--;
                    lastPageSize = 10;
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Runs after success or failure, so the spinner is always cleared.
                refreshLayout.setRefreshing(false);
            }

        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops with the last data row visible; adapter is null until
        // the first page arrives.
        if (scrollState == SCROLL_STATE_IDLE && scrollPosition == adapter.getCount()) {
            if (lastPageSize == 10) {
                lastPageSize = 0;
                page ++;
                loadPage(page);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Index just past the last visible data row, not counting header and footer views, so it
        // can equal adapter.getCount().
        scrollPosition =
                firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount()
                        - listView.getFooterViewsCount();
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        int id = v.getId();
        if (id == com.torretro.dazhongcx.chuz.R.id.img_back) {
            onBackPressed();
        }
    }
}
