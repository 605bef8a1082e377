/*
 * Shows the group names of a company map as a plain ListView. updateCompanies replaces the
 * adapter's own name list with the map's keys and notifies the list, and getView fills a reused
 * city-item row with the name at that position. The company lists stored under each key are not
 * kept by this adapter.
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
import java.util.Map;

public class CompanyListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> names;

    public CompanyListAdapter(Context contex) {
        this.context = contex;
        this.names = new ArrayList<>();
    }

    /**
     * Row order follows the map's keySet iteration order. Keeping a stable order is up to the
     * caller, for example by passing a LinkedHashMap or TreeMap. An empty map leaves the list
     * empty.
     */
    public void updateCompanies(Map<String, List<CompanyList2Item>> nameAndItems) {
        if(names!=null){
            names.clear();
        }else{
            names = new ArrayList<String>();
        }
        for (String key:nameAndItems.keySet()){
           names.add(key.toString());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the name String at that position, not a company item.
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuses the city list row layout and its view ids. The ViewHolder is kept in the view's
        // tag so recycled rows skip findViewById.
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
        String name = names.get(position);
        holder.nameText.setText(name);

        return convertView;
    }

    class ViewHolder {
        TextView nameText;
        RelativeLayout itemLayout;
    }
}
