package com.valdevia.ajx3.views;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * The page view "photo", registered by name with the page engine (AjxInitializer.initialize);
 * the engine makes it with the page's context and the page's script sets what it shows.
 */
@SuppressLint("ViewConstructor")
public class AjxPhoto extends ImageView {

    /**
     * Only one constructor exists, and it takes an IAjxContext, so layout XML cannot inflate it.
     */
    public AjxPhoto(IAjxContext context) {
        super(context.getNativeContext());
    }
}
