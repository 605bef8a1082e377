package com.valdevia.ajx3.views;

import android.annotation.SuppressLint;
import android.widget.LinearLayout;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * The page view "lane guidance", registered by name with the page engine (AjxInitializer.initialize);
 * the engine makes it with the page's context and the page's script sets what it shows.
 */
@SuppressLint("ViewConstructor")
public class Ajx3DriverWayView extends LinearLayout {

    public Ajx3DriverWayView(IAjxContext context) {
        super(context.getNativeContext());
    }
}
