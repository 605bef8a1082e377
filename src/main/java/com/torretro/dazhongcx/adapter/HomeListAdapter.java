package com.torretro.dazhongcx.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.HomeEntity;
import com.torretro.dazhongcx.model.OrderItemModel;
import com.torretro.dazhongcx.module.home.HomePresenter;
import com.torretro.dazhongcx.module.order.NavigationActivity;
import com.torretro.dazhongcx.module.order.OrderDetailActivity;
import com.torretro.dazhongcx.module.order.TourEndActivity;
import com.torretro.dazhongcx.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's list: a tip once the account has passed review (until the driver first goes
 * on work), then the orders under way under a title row. Tapping an order asks the server whether
 * it may go on (HomePresenter.submitRequest); the answer comes back through openOrderById.
 */
public class HomeListAdapter extends BaseAdapter {
    /** Row types: the title above the orders (the home screen pins it), an order, the review tip. */
    private static final int TYPE_TITLE = 0, TYPE_ORDER = 1, TYPE_AUTH_TIP = 2;

    private final HomePresenter presenter;
    private final Activity activity;
    private final List<OrderItemModel> orders = new ArrayList<>();
    private HomeEntity homeModel;
    private boolean authTipHidden;

    public HomeListAdapter(HomePresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    public void setHomeModel(HomeEntity homeModel) {
        this.homeModel = homeModel;
        notifyDataSetChanged();
    }

    public void setOrderList(List<OrderItemModel> list) {
        orders.clear();
        if (list != null) {
            orders.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addOrders(List<OrderItemModel> list) {
        if (list != null) {
            orders.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void hideAuthPassMsg() {
        authTipHidden = true;
        notifyDataSetChanged();
    }

    private boolean showAuthTip() {
        return !authTipHidden && homeModel != null && homeModel.getAuthStatus() == 1 && homeModel.getIsWork() == 0;
    }

    private int headRows() {
        return (showAuthTip() ? 1 : 0) + (orders.isEmpty() ? 0 : 1);
    }

    @Override
    public int getCount() {
        return headRows() + orders.size();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (showAuthTip() && position == 0) {
            return TYPE_AUTH_TIP;
        }
        return position == headRows() - 1 && !orders.isEmpty() ? TYPE_TITLE : TYPE_ORDER;
    }

    @Override
    public Object getItem(int position) {
        return getItemViewType(position) == TYPE_ORDER ? orders.get(position - headRows()) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (type != TYPE_ORDER) {
            TextView title = (TextView) (convertView != null ? convertView
                    : inflater.inflate(R.layout.list_item_home_title, parent, false));
            title.setText(type == TYPE_AUTH_TIP ? activity.getString(R.string.p4_home_auth_pass)
                    : activity.getString(R.string.p4_home_orders_underway, orders.size()));
            return title;
        }
        View view = convertView != null ? convertView : inflater.inflate(R.layout.list_item_home_order, parent, false);
        final OrderItemModel order = orders.get(position - headRows());
        ((TextView) view.findViewById(R.id.tv_home_order_time)).setText(
                DataUtils.formatDate(order.getBookDate() > 0 ? order.getBookDate() : order.getOrderStartDate()));
        ((TextView) view.findViewById(R.id.tv_home_order_status)).setText(statusText(order.getStatus()));
        ((TextView) view.findViewById(R.id.tv_home_order_start)).setText(order.getStartPlace());
        ((TextView) view.findViewById(R.id.tv_home_order_end)).setText(order.getEndPlace());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.checkCanStartOrder(order.getOrderId());
            }
        });
        return view;
    }

    private String statusText(int status) {
        switch (status) {
            case 1:
                return activity.getString(R.string.goto_pick_up_passenger);
            case 11:
            case 14:
                return activity.getString(R.string.on_the_way);
            case 15:
                return activity.getString(R.string.p4_order_wait_fare);
            default:
                return "";
        }
    }

    /** Opens the order's screen for where it stands: the trip, the fare entry, or its detail. */
    public void openOrderById(String orderId) {
        for (OrderItemModel order : orders) {
            if (order.getOrderId().equals(orderId)) {
                int status = order.getStatus();
                if (status == 1 || status == 11 || status == 14) {
                    Intent intent = new Intent(activity, NavigationActivity.class);
                    intent.putExtra("rgorderId", orderId);
                    intent.putExtra("isRealTimeOrder", order.getOrderProperty() == 0);
                    activity.startActivity(intent);
                } else if (status == 15) {
                    TourEndActivity.launch(activity, orderId, order.getIsVip() == 1, order.getPlaceholder(),
                            order.getVipIncreasePriceNote(), order.getVoiceMsg(), order.getIsEnterprise(), order.getEntPayMethod());
                } else {
                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                    intent.putExtra("rgorderId", orderId);
                    activity.startActivity(intent);
                }
                return;
            }
        }
    }
}
