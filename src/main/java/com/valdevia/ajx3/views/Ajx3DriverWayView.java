package com.valdevia.ajx3.views;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * The page view "lane guidance", registered by name with the page engine (AjxInitializer.initialize);
 * the engine makes it with the page's context and the page's script sets what it shows.
 */
@SuppressLint("ViewConstructor")
public class Ajx3DriverWayView extends LinearLayout {

    private final ImageView mDriveWayView;

    public Ajx3DriverWayView(IAjxContext context) {
        super(context.getNativeContext());
        // The lane image is the view's only child. Callers set the image through getmDriveWayView.
        mDriveWayView = new ImageView(context.getNativeContext());
        addView(mDriveWayView);
    }

    /** The image of the lanes ahead, which the navigation session sets. */
    public ImageView getmDriveWayView() {
        return mDriveWayView;
    }
}
