// Stand-in for WheelPicker (not served): a list of items with one selected; selection is set by code
// and reported to the listener (no wheel drawing or fling).
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends TextView {
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List data = new ArrayList();
    private int selectedPosition;
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        super(context);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        setSelectedItemPosition(Math.min(selectedPosition, Math.max(0, this.data.size() - 1)), false);
    }

    public List getData() {
        return data;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedItemPosition(int position) {
        setSelectedItemPosition(position, true);
    }

    public void setSelectedItemPosition(int position, boolean animated) {
        selectedPosition = position;
        Object item = position >= 0 && position < data.size() ? data.get(position) : null;
        setText(item == null ? "" : String.valueOf(item));
        if (listener != null && item != null) {
            listener.onItemSelected(this, item, position);
        }
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }
}
