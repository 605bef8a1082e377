package com.valdevia.ajx3.customqr;

import android.annotation.SuppressLint;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * The page view "QR scan camera area", registered by name with the page engine (AjxInitializer.initialize);
 * the engine makes it with the page's context and the page's script sets what it shows.
 */
@SuppressLint("ViewConstructor")
public class CustomQRView extends FrameLayout {

    /**
     * Only the engine makes it, with the page's context; the view uses that context's Android
     * context.
     */
    public CustomQRView(IAjxContext context) {
        super(context.getNativeContext());
    }
}
