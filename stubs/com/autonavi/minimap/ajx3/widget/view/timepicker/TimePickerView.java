// Stand-in for the AJX page engine's date picker view (engine not in the tree).
package com.autonavi.minimap.ajx3.widget.view.timepicker;

import android.annotation.SuppressLint;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.context.IAjxContext;

@SuppressLint("ViewConstructor")
public class TimePickerView extends FrameLayout {
    public TimePickerView(IAjxContext context) {
        super(context.getNativeContext());
    }
}
