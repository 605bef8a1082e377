/*
 * A linear layout that adds no behavior of its own; its three constructors only pass their
 * arguments on, so it measures, lays out and draws exactly like LinearLayout.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomButton extends LinearLayout {
    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
