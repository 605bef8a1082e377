/*
 * Shows a paged list of orders that can be pulled down to reload and pulled up to load more, and
 * opens a detail, navigation or payment screen when an order is tapped. initView sets up the list
 * and adapter and asks the presenter for page 1. Pull gestures, refresh() and setFilter() all end
 * in requestOrders, which adds the year/month filter and the order type read from the arguments.
 * The presenter answers through showOrderList, which merges the page into orderItems, and then
 * getOrderListCompleted, which hands the list to the adapter and stops the progress and refresh
 * indicators. pullStatus and pageIndex are the shared state that decide both which page is
 * requested next and how its items are merged.
 */
package com.torretro.dazhongcx.module.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseRxFragment;
import com.torretro.dazhongcx.adapter.OrderListAdapter;
import com.torretro.dazhongcx.base.BaseDialogFragment;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.listener.OnShowOrderCountListener;
import com.torretro.dazhongcx.manager.DialogManager;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.OrderItemModel;
import com.torretro.dazhongcx.model.OrderListModel;
import com.torretro.dazhongcx.module.order.NavigationActivity;
import com.torretro.dazhongcx.module.order.OrderDetailActivity;
import com.torretro.dazhongcx.module.order.TourEndActivity;
import com.torretro.dazhongcx.module.order.mvp.contract.OrderListContract;
import com.torretro.dazhongcx.module.order.mvp.presenter.OrderListPresenter;
import com.torretro.dazhongcx.module.pay.InsteadCallPayActivity;
import com.torretro.dazhongcx.module.pay.InsteadRidePayActivity;
import com.torretro.dazhongcx.module.pay.SitePayActivity;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.widget.pullToRefresh.PullToRefreshBase;
import com.torretro.dazhongcx.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 订单列表，支持下拉刷新与上拉加载
 */
public class OrderListFragment extends BaseRxFragment
        implements OrderListAdapter.OrderListItemClickListener, OnShowOrderCountListener, OrderListContract.View {
    private PullToRefreshListView pullRefreshList;
    private ListView listView;
    private RelativeLayout emptyLayout;

    private OnShowOrderCountListener orderCountListener;

    private OrderListAdapter adapter;
    /**
     * Backing list given to the adapter at construction; showOrderList may point this field at a
     * new list, so getOrderListCompleted passes the current list to the adapter again.
     */
    private List<OrderItemModel> orderItems;

    /**
     * Records which gesture started the current request; showOrderList reads it to choose between
     * replacing the list (NORMAL, DOWN) and appending to it (UP), so it must be set before the
     * request is sent.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * The 1-based page last requested: pull-up increments it, while pull-down, refresh() and
     * setFilter() reset it to 1.
     */
    private int pageIndex = 1;
    /**
     * Arguments kept by setArguments; requestOrders reads the "orderType" int from them.
     */
    private Bundle args;

    /**
     * Both filter fields start null and change only in setFilter; they are passed unchanged to the
     * presenter, whose contract allows null.
     */
    private Integer filterYear;
    private Integer filterMonth;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finished;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createOrderListPresenter();
    }

    /**
     * Being protected, this can be overridden to supply another OrderListContract.Presenter; the
     * casts to that type in this class rely on createPresenter returning one.
     */
    protected OrderListContract.Presenter createOrderListPresenter() {
        return new OrderListPresenter(getActivity());
    }

    @Override
    protected void initView(View view, Bundle params) {
        pullRefreshList = (PullToRefreshListView) findView(R.id.lv);
        // BOTH turns on pull-down and pull-up; the header layout (true, false) and the footer
        // layout (false, true) then get separate labels.
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshList.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        pullRefreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        pullRefreshList.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        pullRefreshList.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        pullRefreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        pullRefreshList.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        listView = pullRefreshList.getRefreshableView();
        pullRefreshList.setOnRefreshListener(refreshListener);

        emptyLayout = (RelativeLayout) findView(R.id.rl_sorry_list);

        // The host activity must implement OnShowOrderCountListener, otherwise this cast throws
        // ClassCastException.
        orderCountListener = (OnShowOrderCountListener) getActivity();

        // This progress dialog stays up until getOrderListCompleted dismisses it.
        DialogManager.getInstance().showProgress(getActivity(), "正在加载数据...", true);

        orderItems = new ArrayList<>();
        adapter = new OrderListAdapter(getActivity(), (OrderListContract.Presenter) presenter, orderItems);
        adapter.setOnOrderItemClickListener(this);
        listView.setAdapter(adapter);

        // First load: page 1 of 10 while pullStatus is still NORMAL, so the result replaces the
        // list and pageIndex already matches.
        requestOrders(1, 10);
    }

    /**
     * 下拉刷新/上拉加载监听
     */
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            onPullDown(refreshView);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            onPullUp(refreshView);
        }
    };

    /**
     * 上拉加载
     */
    private void onPullUp(PullToRefreshBase<ListView> refreshView) {
        // Set before loadByPullStatus so that pageIndex advances and showOrderList appends the
        // next page.
        pullStatus = PullStatus.UP;

        String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
        loadByPullStatus();

    }

    /**
     * 下拉刷新
     */
    private void onPullDown(PullToRefreshBase<ListView> refreshView) {

        // DOWN makes loadByPullStatus restart at page 1 and showOrderList replace the whole list.
        pullStatus = PullStatus.DOWN;

        String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
        loadByPullStatus();

    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        this.args = args;
    }

    /**
     * Reloads from page 1 as a pull-down would; until a presenter exists it returns at once,
     * because requestOrders casts the presenter and calls it.
     */
    public void refresh() {

        if (presenter == null) {
            return;
        }

        pullStatus = PullStatus.DOWN;
        loadByPullStatus();
    }

    /**
     * Turns pullStatus into the page to fetch: NORMAL repeats pageIndex, UP moves to the next page
     * and DOWN goes back to 1. For example, after pages 1 and 2 have loaded, one more pull-up
     * requests page 3 with a size of 10.
     */
    private void loadByPullStatus() {
        if (pullStatus == PullStatus.NORMAL) {
            requestOrders(pageIndex, 10);
        } else if (pullStatus == PullStatus.UP) {
            pageIndex++;
            requestOrders(pageIndex, 10);
        } else if (pullStatus == PullStatus.DOWN) {
            pageIndex = 1;
            requestOrders(pageIndex, 10);

        }
    }

    /**
     * The pageIndex parameter shadows the field, and callers pass either the field or 1. The value
     * read from the "orderType" argument goes into the presenter's last parameter, and the
     * constant 3 fills its orderType slot.
     */
    private void requestOrders(int pageIndex, int pageSize) {

        // Used when no arguments were set.
        int orderType = 4;

        if (args != null) {
            args.getBundle("orderType");
            // getInt returns 0 for a missing key, so arguments without "orderType" send 0, not 4.
            orderType = args.getInt("orderType");
        }

        int pageSize1 = pageSize;

        // Orders of type 2 are requested in pages of 100 instead of the size the caller passed.
        if (orderType == 2) {
            pageSize1 = 100;
        }

        //设置大小
        ((OrderListContract.Presenter) presenter).requestOrderList(filterYear, filterMonth,
                pageIndex, pageSize1, 3, orderType);
    }

    /**
     * Applies a new year/month filter and reloads page 1. pullStatus is left as it was, but the
     * result still starts a fresh list because showOrderList clears the items whenever pageNum is
     * 1.
     */
    public void setFilter(Integer year, Integer month) {
        filterYear = year;
        filterMonth = month;
        pageIndex = 1;
        requestOrders(pageIndex, 10);
    }

    @Override
    public void onShowOrderCount() {
    }

    @Override
    protected void onUserVisible(boolean isVisible) {
    }

    /**
     * Forwards the id that the presenter reported as startable to the adapter's clickOrderById.
     */
    @Override
    public void onOrderCanStart(String orderId) {
        adapter.clickOrderById(orderId);
    }

    @Override
    public void showOrderDialog(String message, int code) {
        // Only code 3 opens the dialog; every other value is ignored.
        if (code == 3) {
            // The dialog's two text lines come from string resources and are passed under the keys
            // "arg1" and "arg2".
            BaseDialogFragment dialogFragment = new BaseDialogFragment();
            Bundle bundle = new Bundle();
            String arg1 = getResources().getString(R.string.isRealTimeUndergoing);
            String arg2 = getResources().getString(R.string.isRealTimeUndergoingBelow);
            bundle.putString("arg1", arg1);
            bundle.putString("arg2", arg2);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getFragmentManager(), "");
        }
    }

    @Override
    public void showOrderList(OrderListModel data, int pageNum) {
        if (pageNum == 1) {//首页
            orderItems.clear();
        }
        ArrayList<OrderItemModel> listItems = data.getData();

        if (pullStatus == PullStatus.NORMAL || pullStatus == PullStatus.DOWN) {

            // This replaces the reference rather than the contents, which is why
            // getOrderListCompleted calls adapter.setOrders instead of only notifying the adapter.
            this.orderItems = listItems;

        } else if (pullStatus == PullStatus.UP) {
            orderItems.addAll(listItems);
        }
    }

    @Override
    public void getOrderListCompleted() {
        DialogManager.getInstance().dismissProgress();

        if (orderItems == null || orderItems.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        adapter.setOrders(orderItems);
        adapter.notifyDataSetChanged();

        pullRefreshList.onRefreshComplete();
    }

    @Override
    public void onOrderClick(OrderItemModel order) {

        String businessAuthority = UserInfoManager.getInstance().getPreference("businessAuthority");
        int status = order.getStatus();
        String orderNo = order.getOrderId();
        int payType = order.getPayMethod();
        int customerType = order.getIsVip();
        boolean isVip = customerType == 1;
        // Order property 0 is passed to navigation as a real-time order, and any other value as
        // not real-time.
        boolean isRealTimeOrder = (order.getOrderProperty() == 0 ? true : false);

        if (status == 2 || status == 3 || status == 10 || status == 4) {
            //进入订单详情界面
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            intent.putExtra("rgorderId", orderNo);
            getActivity().startActivity(intent);
        } else if ((status == 1 || status == 14) && businessAuthority.equals("0")) {
            Intent intent = new Intent(getActivity(), NavigationActivity.class);
            intent.putExtra("rgorderId", orderNo);
            intent.putExtra("isRealTimeOrder", isRealTimeOrder);
            getActivity().startActivity(intent);

        } else if (status == 15 && businessAuthority.equals("0")) {
            int source = order.getOrderSource();
            boolean isSiteOrder = source == 8;
            boolean isEnterprise = (order.getIsEnterprise()) == 1;
            // The enterprise check comes before the site and pay-method checks, so an enterprise
            // order from source 8 with entPayMethod 0 opens TourEndActivity, not SitePayActivity.
            if (isEnterprise && order.getEntPayMethod() == 0) {
                TourEndActivity.launch(getActivity(), orderNo, isVip, order.getPlaceholder(),
                        order.getVipIncreasePriceNote(), order.getVoiceMsg(), order.getIsEnterprise(),
                        order.getEntPayMethod());

            } else if (isSiteOrder) {
                SitePayActivity.start(getActivity(), orderNo);

            } else if (payType == 0) {
                // Pay method 0 also passes the total price as a string, the status and the VIP
                // flag to InsteadCallPayActivity.
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderNo);
                bundle.putBoolean("vipIdentity", isVip);
                bundle.putString("voice_msg", order.getVoiceMsg());
                bundle.putString("money", order.getTotalPrice() + "");
                bundle.putInt("status", order.getStatus());
                IntentManager.getInstance().startActivityWithBundle(getActivity(), InsteadCallPayActivity.class, bundle);

            } else if (payType == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderNo);
                bundle.putString("voice_msg", order.getVoiceMsg());
                IntentManager.getInstance().startActivityWithBundle(getActivity(), InsteadRidePayActivity.class, bundle);

            } else {
                // Pay methods other than 0 and 1 fall back to the trip-end screen.
                TourEndActivity.launch(getActivity(), orderNo, isVip, order.getPlaceholder(),
                        order.getVipIncreasePriceNote(), order.getVoiceMsg(), order.getIsEnterprise(),
                        order.getEntPayMethod());
            }
        } else if ((status == 8 || status == 9) && businessAuthority.equals("0")) {
            // For statuses 8 and 9 there is no enterprise check: source 8 goes to site payment, a
            // call-for-others order goes to the pay screen that matches payType, and any other
            // order goes to the trip-end screen.
            int source = order.getOrderSource();
            boolean isSiteOrder = source == 8;

            if (isSiteOrder) {
                SitePayActivity.start(getActivity(), orderNo);

            } else if (order.getForPeopleCallCar() == 1) {
                // A call-for-others order whose payType is neither 0 nor 1 opens no screen.
                if (payType == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderNo);
                    bundle.putString("money", order.getTotalPrice() + "");
                    bundle.putInt("status", order.getStatus());
                    bundle.putBoolean("vipIdentity", isVip);
                    bundle.putString("voice_msg", order.getVoiceMsg());
                    IntentManager.getInstance().startActivityWithBundle(getActivity(), InsteadCallPayActivity.class, bundle);

                } else if (payType == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderNo);
                    bundle.putString("voice_msg", order.getVoiceMsg());
                    IntentManager.getInstance().startActivityWithBundle(getActivity(), InsteadRidePayActivity.class, bundle);
                }

            } else {
                TourEndActivity.launch(getActivity(), orderNo, isVip, order.getPlaceholder(),
                        order.getVipIncreasePriceNote(), order.getVoiceMsg(), order.getIsEnterprise(),
                        order.getEntPayMethod());
            }
        }
    }
}
