package com.torretro.dazhongcx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torretro.dazhongcx.model.NoticeItemBean;

import java.util.List;

/**
 * Notice list rows: title and time, in bold while unread when showReadState is on.
 */
public class NoticeMsgListAdapter extends BaseAdapter {
    private final List<NoticeItemBean> items;
    private final boolean showReadState;

    public NoticeMsgListAdapter(List<NoticeItemBean> items, boolean showReadState) {
        this.items = items;
        this.showReadState = showReadState;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        NoticeItemBean item = items.get(position);
        view.setText(item.getTitle() + "\n" + (item.getCreateTime() == null ? "" : item.getCreateTime()));
        view.getPaint().setFakeBoldText(showReadState && item.getIsRead() == 0);
        return view;
    }
}
