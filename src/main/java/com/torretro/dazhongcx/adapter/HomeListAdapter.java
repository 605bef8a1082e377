package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torretro.dazhongcx.model.HomeEntity;
import com.torretro.dazhongcx.model.OrderItemModel;
import com.torretro.dazhongcx.module.home.HomePresenter;
import com.torretro.dazhongcx.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen list: a notice row while the account's authentication message is shown, then the
 * driver's orders (start and end place, time). Opening an order goes to its detail.
 */
public class HomeListAdapter extends BaseAdapter {
    public static final int TYPE_AUTH_MSG = 0;
    public static final int TYPE_ORDER = 1;

    private final HomePresenter presenter;
    private final Context context;
    private final List<OrderItemModel> orders = new ArrayList<>();
    private HomeEntity homeModel;
    private boolean showAuthPassMsg;

    public HomeListAdapter(HomePresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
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

    public void showAuthPassMsg() {
        showAuthPassMsg = true;
        notifyDataSetChanged();
    }

    public void hideAuthPassMsg() {
        if (showAuthPassMsg) {
            showAuthPassMsg = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Opens the detail of the listed order with this id; false when it is not in the list.
     */
    public boolean openOrderById(String orderId) {
        for (OrderItemModel order : orders) {
            if (TextUtils.equals(order.getOrderId(), orderId)) {
                com.torretro.dazhongcx.utils.IntentUtils.startOrderDetail(context, orderId);
                return true;
            }
        }
        return false;
    }

    private int headerCount() {
        return showAuthPassMsg ? 1 : 0;
    }

    @Override
    public int getCount() {
        return headerCount() + orders.size();
    }

    @Override
    public Object getItem(int position) {
        return position < headerCount() ? homeModel : orders.get(position - headerCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_AUTH_MSG : TYPE_ORDER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        if (getItemViewType(position) == TYPE_AUTH_MSG) {
            view.setText("认证已通过");
            view.setOnClickListener(null);
        } else {
            final OrderItemModel order = orders.get(position - headerCount());
            long time = order.getBookDate() > 0 ? order.getBookDate() : order.getOrderStartDate();
            view.setText(DataUtils.formatDate(time) + "\n" + order.getStartPlace() + " → " + order.getEndPlace());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOrderById(order.getOrderId());
                }
            });
        }
        return view;
    }
}
