/*
 * Binds a list of work-time records to rows of the shared list_item_onlinetime layout, each
 * showing a date and a number of hours. Rows are recycled through a ViewHolder stored as the
 * view's tag. The list is held by reference, so getCount needs it to be non-null.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.CarUserWorkTimes;

import java.util.List;

public class OnlineTimeListAdapter extends BaseAdapter {
    private Context context;
    private List<CarUserWorkTimes.WorkTimeInfo> workTimes;

    public OnlineTimeListAdapter(Context context, List<CarUserWorkTimes.WorkTimeInfo> workTimes) {
        this.context = context;
        this.workTimes = workTimes;
    }

    @Override
    public int getCount() {
        return workTimes.size();
    }

    @Override
    public Object getItem(int position) {
        return workTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns id 0 for every row, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new view is inflated only when there is no recycled one. Its two TextViews are looked
        // up once and cached in the tag, so later binds skip findViewById.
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
        CarUserWorkTimes.WorkTimeInfo item = workTimes.get(position);
        holder.dateView.setText(item.getWorkDate());
        // The hours value has the 小时 unit appended, as string concatenation.
        holder.numView.setText(item.getWorkTime() + "小时");
        return view;
    }

    class ViewHolder {
        TextView dateView;
        TextView numView;
    }
}
