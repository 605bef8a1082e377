/*
 * Binds per-day completed-order counts to rows of the same list_item_onlinetime layout used for
 * online time, with the date on the left and the count on the right. Recycled rows reuse the
 * ViewHolder kept in their tag.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.CarUserCompleteOrderCount;

import java.util.List;

public class OrderNumListAdapter extends BaseAdapter {
    private Context context;
    private List<CarUserCompleteOrderCount.OrderCountInfo> orderCounts;

    public OrderNumListAdapter(Context context, List<CarUserCompleteOrderCount.OrderCountInfo> orderCounts) {
        this.context = context;
        this.orderCounts = orderCounts;
    }

    @Override
    public int getCount() {
        // The list is held by reference and read without a null check, so it must be non-null.
        return orderCounts.size();
    }

    @Override
    public Object getItem(int position) {
        return orderCounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Inflates and caches the two TextViews only when no recycled view is passed in.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.list_item_onlinetime, null);
            holder.dateView = (TextView) view.findViewById(R.id.tv_date);
            holder.numView = (TextView) view.findViewById(R.id.tv_num);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        CarUserCompleteOrderCount.OrderCountInfo item = orderCounts.get(position);
        holder.dateView.setText(item.getWorkDate());
        // The count is concatenated with the 单 unit, so a numeric count becomes text here rather
        // than being read as a resource id.
        holder.numView.setText(item.getOrderCompleteCount() +"单");
        return view;
    }

    class ViewHolder {
        TextView dateView;
        TextView numView;
    }
}
