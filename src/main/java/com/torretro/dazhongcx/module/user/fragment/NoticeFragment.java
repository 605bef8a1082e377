/*
 * Lists notices for the status given in the fragment arguments, using BaseNoticeFragment for
 * paging and display. loadData asks NoticeListApi for a page and passes its data to setData.
 * Tapping a notice sends a confirm request for its id and opens NewNoticeDetailActivity. Scroll
 * positions are passed to a registered scrolledListener.
 */
package com.torretro.dazhongcx.module.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.BaseAdapter;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.adapter.NoticeFragmentAdapter;
import com.torretro.dazhongcx.adapter.NoticeMsgListAdapter;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.NoticeItemBean;
import com.torretro.dazhongcx.model.NoticeListBean;
import com.torretro.dazhongcx.module.message.NewNoticeDetailActivity;
import com.torretro.dazhongcx.newApi.NoticeListApi;
import com.torretro.dazhongcx.newApi.params.NoticeListParams;

import java.util.ArrayList;

public class NoticeFragment extends BaseNoticeFragment<NoticeItemBean> {
    /**
     * Notice status sent with every list request. It stays 0 unless setArguments supplies it.
     */
    private int status = 0;

    private NoticeListApi noticeApi = new NoticeListApi();

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Must be set before the first loadData, which runs when the base fragment creates its
        // view.
        status = args.getInt("status");
    }

    @Override
    public void loadData(int page, int pagesize) {
        // Only page and status go into the request, so the pagesize argument does not reach it.
        NoticeListParams params = new NoticeListParams(page, status);

        noticeApi.fetchNoticeList(params, new RxJavaSubscribeHelper<NoticeListBean>(getActivity(), false) {
            @Override
            public void onResult(NoticeListBean bean) {
                // Passes the page's list to the base class, which replaces the rows on page 1 and
                // appends them otherwise.
                setData(bean.getData());
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            protected void onOtherError(ApiException e) {
                super.onOtherError(e);
            }
        });
    }

    @Override
    protected BaseAdapter createAdapter(ArrayList<NoticeItemBean> items) {
        return new NoticeMsgListAdapter(items, true);
    }

    @Override
    protected void onItemClick2(NoticeItemBean data) {
        try {
            // The confirm request's reply is ignored. A non-numeric id makes parseInt throw, and
            // the catch only prints it.
            noticeApi.confirmNotice(Integer.parseInt(data.getId()), new RxJavaSubscribeHelper<BaseResponse>(getActivity(), false, false) {

                @Override
                public void onResult(BaseResponse response) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not the confirm request was sent, so a tap always opens the detail
        // screen.
        NewNoticeDetailActivity.start(getActivity(), data);
    }

    @Override
    protected void onScrolled(int firstVisibleItem) {
        if (scrolledListener != null) {
            // Called only when a listener is set. It passes the first visible row and -1.
            scrolledListener.onScrolled(firstVisibleItem, -1);
        }
    }

    @Override
    public void setOnScrolledListener(NoticeFragmentAdapter.OnScrolledListener onScrolledListener) {
        this.scrolledListener = onScrolledListener;
    }
}
