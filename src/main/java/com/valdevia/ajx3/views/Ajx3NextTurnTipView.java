package com.valdevia.ajx3.views;

import android.annotation.SuppressLint;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * The page view "naviturnimage": the next-turn image of drive navigation, registered by name with
 * the page engine (AjxInitializer.initialize). The navigation session sets its image.
 */
@SuppressLint("ViewConstructor")
public class Ajx3NextTurnTipView extends FrameLayout {
    private final ImageView mNextTurnTipView;

    public Ajx3NextTurnTipView(IAjxContext context) {
        super(context.getNativeContext());
        // The image fills this frame as its only child and is made once, so it lives as long as
        // the frame.
        mNextTurnTipView = new ImageView(context.getNativeContext());
        addView(mNextTurnTipView);
    }

    /**
     * Returns the inner image, not this frame; the turn image is set on it.
     */
    public ImageView getmNextTurnTipView() {
        return mNextTurnTipView;
    }
}
