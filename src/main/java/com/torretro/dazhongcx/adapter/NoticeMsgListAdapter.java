package com.torretro.dazhongcx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torretro.dazhongcx.model.NoticeItemBean;
import com.torretro.dazhongcx.utils.DataUtils;

import java.util.List;

/**
 * Notice list rows: the title, and the date the notice starts when showDate is on.
 */
public class NoticeMsgListAdapter extends BaseAdapter {
    private final List<NoticeItemBean> items;
    private final boolean showDate;

    public NoticeMsgListAdapter(List<NoticeItemBean> items, boolean showDate) {
        this.items = items;
        this.showDate = showDate;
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
        // Reuse only a recycled TextView; any other view is replaced.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // 12dp in pixels, e.g. density 3.0 gives 36.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        NoticeItemBean item = items.get(position);
        // Set on every bind, so a recycled row never keeps an earlier date; the date sits on a
        // second line.
        view.setText(showDate ? item.getTitle() + "\n" + DataUtils.formatDate(item.getStartDate()) : item.getTitle());
        return view;
    }
}
