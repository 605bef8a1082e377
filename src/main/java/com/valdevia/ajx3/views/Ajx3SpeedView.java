package com.valdevia.ajx3.views;

import android.annotation.SuppressLint;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * The page view "navispeed": the current speed during navigation, registered by name with the
 * page engine (AjxInitializer.initialize).
 */
@SuppressLint("ViewConstructor")
public class Ajx3SpeedView extends FrameLayout {

    public Ajx3SpeedView(IAjxContext context) {
        super(context.getNativeContext());
    }
}
