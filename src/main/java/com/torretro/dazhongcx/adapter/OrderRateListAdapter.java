/*
 * Binds per-day order-acceptance rank entries to rows of the shared list_item_onlinetime layout,
 * showing the work date and the rank value. Rows are recycled through the ViewHolder kept in each
 * view's tag.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.CarUserAcceptRank;

import java.util.List;

public class OrderRateListAdapter extends BaseAdapter {
    private Context context;
    private List<CarUserAcceptRank.AcceptRankInfo> acceptRanks;

    public OrderRateListAdapter(Context context, List<CarUserAcceptRank.AcceptRankInfo> acceptRanks) {
        this.context = context;
        this.acceptRanks = acceptRanks;
    }

    @Override
    public int getCount() {
        // The list is used as passed, with no null check, so the constructor must receive a
        // non-null list.
        return acceptRanks.size();
    }

    @Override
    public Object getItem(int position) {
        return acceptRanks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A fresh row is inflated and its two TextViews cached. A recycled row reuses them from
        // its tag.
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
        CarUserAcceptRank.AcceptRankInfo item = acceptRanks.get(position);
        holder.dateView.setText(item.getWorkDate());
        // The rank value is passed straight to setText, with no unit added.
        holder.numView.setText(item.getAcceptOrderRank());
        return view;
    }

    class ViewHolder {
        TextView dateView;
        TextView numView;
    }
}
