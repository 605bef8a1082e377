package com.valdevia.ajx3.views;

import android.annotation.SuppressLint;
import android.widget.ProgressBar;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * The page view "loading indicator", registered by name with the page engine (AjxInitializer.initialize);
 * the engine makes it with the page's context and the page's script sets what it shows.
 */
@SuppressLint("ViewConstructor")
public class Ajx3LoadingView extends ProgressBar {

    /**
     * Only this one-argument constructor exists, so the view cannot be inflated from layout XML.
     */
    public Ajx3LoadingView(IAjxContext context) {
        super(context.getNativeContext());
    }
}
