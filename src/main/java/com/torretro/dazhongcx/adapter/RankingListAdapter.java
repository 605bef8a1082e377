/*
 * Binds monthly order-rate rank entries to rows of the shared list_item_onlinetime layout. The
 * left column shows the month and the right column the rank. Rows are recycled through the
 * ViewHolder kept in each view's tag.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.CarUserOrderRateRank;

import java.util.List;

public class RankingListAdapter extends BaseAdapter {
    private Context context;
    private List<CarUserOrderRateRank.OrderRateRankInfo> rankList;

    public RankingListAdapter(Context context, List<CarUserOrderRateRank.OrderRateRankInfo> rankList) {
        this.context = context;
        this.rankList = rankList;
    }

    @Override
    public int getCount() {
        // Reads the list without a null check, so a non-null list is required from the
        // constructor.
        return rankList.size();
    }

    @Override
    public Object getItem(int position) {
        return rankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Inflation and view lookup happen only for a fresh row. Recycled rows reuse the cached
        // holder.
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
        CarUserOrderRateRank.OrderRateRankInfo item = rankList.get(position);
        // The left column, labelled as a date in the layout, holds the month for this list.
        holder.dateView.setText(item.getMonth());
        holder.numView.setText(item.getOrderRateRank());
        return view;
    }

    class ViewHolder {
        TextView dateView;
        TextView numView;
    }
}
