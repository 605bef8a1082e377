package com.valdevia.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** The launch-event video (layout ad_movie_splash). */
public class AdSplashVideoView extends VideoView {
    /**
     * Made from layout XML through this two-argument constructor.
     */
    public AdSplashVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
