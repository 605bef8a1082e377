/*
 * Binds order summaries to list rows for the order list screen. getView resets each recycled row's
 * styling, then picks the status text, colours, arrow icon and time-versus-"right now" label from
 * the order's status code and orderProperty. Clicks on statuses 1 and 14 go to the presenter's
 * start check, and all other clicks go to the listener set through setOnOrderItemClickListener.
 * clickOrderById lets callers trigger the same listener by order id. The listener has no null
 * check, so it must be set before any such click.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.helper.TagHelper;
import com.torretro.dazhongcx.model.OrderItemModel;
import com.torretro.dazhongcx.model.OrderTagBean;
import com.torretro.dazhongcx.module.order.mvp.contract.OrderListContract;
import com.torretro.dazhongcx.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    private List<OrderItemModel> orders;
    private Context context;
    /**
     * Set to true once getView binds an in-progress order whose orderProperty is 0. Only the
     * constructor and setOrders reset it, so it stays true after that row scrolls away.
     */
    private boolean hasRealtimeOrder = false;
    private TagHelper tagHelper;
    /**
     * Called without a null check from the click handler and from clickOrderById, so it must be
     * set before either can run.
     */
    private OrderListItemClickListener itemClickListener;
    private OrderListContract.Presenter presenter;

    public OrderListAdapter(Context context,OrderListContract.Presenter presenter,  List<OrderItemModel> orders) {

        this.context = context;
        tagHelper = new TagHelper(context);
        this.orders = orders;
        hasRealtimeOrder = false;

        this.presenter = presenter;
    }

    /**
     * Swaps the backing list and clears hasRealtimeOrder. It does not call notifyDataSetChanged,
     * so the caller must do that to redraw.
     */
    public void setOrders(List<OrderItemModel> orders) {
        this.orders = orders;
        hasRealtimeOrder=false;
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0 rows, so setOrders(null) is allowed. getItem and getView
        // are then never asked for a position.
        if (orders == null || orders.isEmpty())
            return 0;
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        final OrderItemModel order;
        // Inflates and caches child views only for a fresh row. Recycled rows reuse the holder in
        // their tag.
        if (null == convertView) {
            view = View.inflate(context, R.layout.list_item_order_list, null);
            holder = new ViewHolder();
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_order_list);
            holder.statusView = (TextView) view.findViewById(R.id.tv_order_status);
            holder.rightNowView = (TextView) view.findViewById(R.id.txt_right_now);
            holder.timeView = (TextView) view.findViewById(R.id.txt_order_time);
            holder.arrowView = (ImageView) view.findViewById(R.id.iv_right);
            holder.upAddressView = (TextView) view.findViewById(R.id.img_order_list_up_address);
            holder.downAddressView = (TextView) view.findViewById(R.id.img_order_list_down_address);
            holder.tagsLayout = (FlexboxLayout) view.findViewById(R.id.fl_tags);
            holder.downAddressLayout = (LinearLayout) view.findViewById(R.id.ll_order_list_down_address);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        order = orders.get(position);

        int status = order.getStatus();
        int orderProperty = order.getOrderProperty();
        bindTags(holder.tagsLayout,order.getOrderTags());
        holder.upAddressView.setText(order.getStartPlace());
        holder.downAddressView.setText(order.getEndPlace());
        // Resets the row to its default look: "right now" hidden, time shown, grey regular text. A
        // recycled row would otherwise keep the previous order's styling, because each status
        // branch below only changes what it needs.
        holder.rightNowView.setVisibility(View.GONE);
        holder.timeView.setTextColor(context.getResources().getColor(R.color.text_black_707070));
        holder.timeView.setVisibility(View.VISIBLE);
        holder.statusView.setTextColor(context.getResources().getColor(R.color.text_black_707070));
        holder.statusView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//设置默认字体

        // orderProperty 0 shows the order start date and 1 shows the booked date, both formatted
        // by DataUtils.formatDate.
        if (orderProperty == 0) {
            holder.timeView.setText(DataUtils.formatDate(order.getOrderStartDate()));
        } else if (orderProperty == 1) {
            holder.timeView.setText(DataUtils.formatDate(order.getBookDate()));
        }

        // Default arrow. Only in-progress orders replace it below.
        holder.arrowView.setBackgroundResource(com.amap.api.navi.R.drawable.amap_navi_landfront_b5);

        // Statuses 8, 15 and 9 show as awaiting payment with the "right now" label in place of the
        // time. Statuses 1, 14, 11 and 12 show as underway in blue with a red time. For example,
        // status 11 with orderProperty 1 and isCustomerGetOn 0 shows "underway" and the red booked
        // date, with "right now" hidden.
        if (status == 1 || status == 14 || status == 11 || status == 9 || status == 8 || status == 12 || status == 15) {
            //订单未支付时方式
            if (status == 8 || status==15 || status == 9) {
                holder.statusView.setText(R.string.new_order_status_wait_pay);
                holder.rightNowView.setVisibility(View.VISIBLE);
                holder.timeView.setVisibility(View.GONE);

            } else {
                holder.statusView.setText(context.getString(R.string.underway));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.light_blue_00b5d5));
                //                进行中箭头的样式
                holder.arrowView.setBackgroundResource(com.amap.api.navi.R.drawable.amap_navi_landfront_b1);
                holder.timeView.setTextColor(context.getResources().getColor(R.color.navigation_red));

                // The "right now" label replaces the time when the customer is on board (flag 1)
                // or the order is realtime (orderProperty 0).
                if (order.getIsCustomerGetOn()==1||  order.getOrderProperty() == 0) {
                    holder.rightNowView.setVisibility(View.VISIBLE);
                    holder.timeView.setVisibility(View.GONE);
                } else {
                    holder.rightNowView.setVisibility(View.GONE);
                    holder.timeView.setVisibility(View.VISIBLE);
                }

                if (orderProperty == 0) {
                    hasRealtimeOrder = true;
                }
            }

        } else if (status == 2 ) {
            // Completed orders show the total price, prefixed with ¥, in bold black instead of a
            // status word.
            holder.statusView.setText("¥"+order.getTotalPrice());
            holder.statusView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.black_text));
        } else if (status == 3|| status==10) {
            // Cancelled orders (status 3 or 10) name who cancelled: delType 0 is the customer, 1
            // is the driver, and any other value gets the generic cancelled text.
            int delType = order.getDelType();
            if (delType == 0) {
                holder.statusView.setText(R.string.new_order_cancel_customer);
            } else if (delType == 1) {
                holder.statusView.setText(R.string.new_order_cancel_driver);
            } else {
                holder.statusView.setText(context.getString(R.string.new_has_cancel));
            }
        }
        else if (status == 4) {
            holder.statusView.setText(R.string.new_order_empty);
        }

        //不显示目的地时隐藏目的地一栏
        if(order.getShowDestination()==0){
            holder.downAddressLayout.setVisibility(View.GONE);
        }else if(order.getShowDestination()==1){
            holder.downAddressLayout.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every bind and captures this row's final order, so a
        // recycled view never fires for the order it showed before.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses 1 and 14 go to the presenter's start check and skip the item
                // listener.
                if (order.getStatus() == 1 || order.getStatus() == 14) {
                    presenter.checkCanStartOrder(order.getOrderId());
                    return;
                }

                // Any status other than 1 and 14 reaches the item listener.
                itemClickListener.onOrderClick(order);
            }
        });
        return view;
    }

    class ViewHolder {
        TextView upAddressView;
        TextView downAddressView;
        TextView timeView;
        TextView statusView;
        TextView rightNowView;
        ImageView arrowView;
        FlexboxLayout tagsLayout;
        LinearLayout itemLayout;
        LinearLayout downAddressLayout;
    }


    /**
     * Delegates to TagHelper, which fills the flex layout with this order's tags.
     */
    private void bindTags(FlexboxLayout tagsLayout, ArrayList<OrderTagBean> orderTags) {
        tagHelper.bindRegularTags(tagsLayout,orderTags);
    }

    /**
     * Scans the current list in order and fires the item listener for the first order whose id
     * equals orderId, then stops. A null list or no match does nothing. Each order's id must be
     * non-null, because equals is called on it.
     */
    public void clickOrderById(String orderId){
        if(null!=orders){
            for(OrderItemModel order:orders){
                if(order.getOrderId().equals(orderId)){
                    itemClickListener.onOrderClick(order);
                    break;
                }
            }
        }
    }

    public void setOnOrderItemClickListener(OrderListItemClickListener listener){
        this.itemClickListener=listener;
    }

    /**
     * Receives the tapped order for every click except statuses 1 and 14, and also the order found
     * by clickOrderById.
     */
    public interface OrderListItemClickListener{
        void onOrderClick(OrderItemModel order);
    }
}
