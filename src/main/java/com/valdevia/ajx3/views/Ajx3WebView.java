package com.valdevia.ajx3.views;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * The page view "mini-program web view", registered by name with the page engine (AjxInitializer.initialize);
 * the engine makes it with the page's context and the page's script sets what it shows.
 */
@SuppressLint("ViewConstructor")
public class Ajx3WebView extends WebView {

    public Ajx3WebView(IAjxContext context) {
        super(context.getNativeContext());
    }
}
