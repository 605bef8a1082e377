// Stand-in for WheelPicker 1.x (com.aigestudio.wheelpicker), not served by the registry: a
// picker that shows its selected item between its neighbours; a drag up or down moves the
// selection one item and tells the listener. Programmatic selection does not call the listener.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends TextView {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List data = new ArrayList();
    private int selected;
    private OnItemSelectedListener listener;
    private float downY;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setLines(3);
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        selected = Math.max(0, Math.min(selected, this.data.size() - 1));
        show();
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

    /**
     * animated is ignored: the selection jumps at once, where the real picker can scroll to it.
     */
    public void setSelectedItemPosition(int position, boolean animated) {
        if (position >= 0 && position < data.size()) {
            selected = position;
            show();
        }
    }

    public int getSelectedItemPosition() {
        return selected;
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    /** Moves the selection as a user's scroll would, and tells the listener. */
    public void scrollTo(int position) {
        if (position >= 0 && position < data.size() && position != selected) {
            selected = position;
            show();
            if (listener != null) {
                listener.onItemSelected(this, data.get(position), position);
            }
        }
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        for (int i = selected - 1; i <= selected + 1; i++) {
            if (i > selected - 1) {
                text.append('\n');
            }
            if (i >= 0 && i < data.size()) {
                text.append(i == selected ? "[" + data.get(i) + "]" : String.valueOf(data.get(i)));
            }
        }
        setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            // One item per drag here; the real picker can fling across several.
            if (Math.abs(dy) > getLineHeight() / 2f) {
                scrollTo(dy < 0 ? selected + 1 : selected - 1);
            }
        }
        return true;
    }
}
