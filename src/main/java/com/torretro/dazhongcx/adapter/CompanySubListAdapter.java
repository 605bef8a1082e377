/*
 * Shows the companies of one group as a plain ListView of company names. updateItems copies the
 * given items into the adapter's own list and notifies the list. getView fills a reused city-item
 * row with the company name at that position.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.CompanyList2Item;

import java.util.ArrayList;
import java.util.List;

public class CompanySubListAdapter extends BaseAdapter {
    private Context context;
    private List<CompanyList2Item> items;

    public CompanySubListAdapter(Context contex) {
        this.context = contex;
        this.items = new ArrayList<>();
    }

    /**
     * Copies the items, so later changes to the caller's list are not shown until this is called
     * again. Passing null makes addAll throw after the old items are already cleared.
     */
    public void updateItems(List<CompanyList2Item> companyItems) {
        if(items==null){
            items = new ArrayList<>();
        }else{
            items.clear();
        }
        items.addAll(companyItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the CompanyList2Item at that position, which callers can cast to reach the full
        // item.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Uses the same row layout and ids as the city list. The holder is stored in the tag so
        // recycled rows reuse their found views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.list_item_city, null);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_item_city);
            holder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_item_city);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置数据
        CompanyList2Item item = items.get(position);
        String name = item.getCompanyName();
        holder.nameText.setText(name);

        return convertView;
    }

    class ViewHolder {
        TextView nameText;
        RelativeLayout itemLayout;
    }
}
