package com.torretro.dazhongcx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torretro.dazhongcx.model.MessageListEntity;

import java.util.List;

/**
 * Message list rows: the message text, in bold while unread (status 0) when showReadState is on.
 */
public class MessageListAdapter extends BaseAdapter {
    private final List<MessageListEntity.MessageEntity> messages;
    private final boolean showReadState;

    public MessageListAdapter(List<MessageListEntity.MessageEntity> messages, boolean showReadState) {
        this.messages = messages;
        this.showReadState = showReadState;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView; any other view is replaced, so the
        // cast never fails.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // 12dp in pixels: density 2.0 gives 24 and 1.5 gives 18; the cast drops any fraction.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        MessageListEntity.MessageEntity message = messages.get(position);
        view.setText(message.getContent());
        // Set on every bind, both ways, so a recycled row that was unread does not stay bold.
        view.getPaint().setFakeBoldText(showReadState && message.getStatus() == 0);
        return view;
    }
}
