package com.valdevia.ajx3.views;

import android.annotation.SuppressLint;
import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * The page view "bar chart", registered by name with the page engine (AjxInitializer.initialize);
 * the engine makes it with the page's context and the page's script sets what it shows.
 */
@SuppressLint("ViewConstructor")
public class Ajx3Barchart extends View {

    /**
     * Made only by the engine, on the Android context of the page's context.
     */
    public Ajx3Barchart(IAjxContext context) {
        super(context.getNativeContext());
    }
}
