package com.valdevia.ajx3.views;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * The page view "SVG image", registered by name with the page engine (AjxInitializer.initialize);
 * the engine makes it with the page's context and the page's script sets what it shows.
 */
@SuppressLint("ViewConstructor")
public class Ajx3Svg extends ImageView {

    /**
     * Needs an IAjxContext, so only the page engine, not layout XML, can construct it.
     */
    public Ajx3Svg(IAjxContext context) {
        super(context.getNativeContext());
    }
}
