package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that scrolls its content by itself: after a first delay it moves one pixel every
 * scrollRate ms to the end, then starts over when looping.
 */
public class AutoScrollView extends ScrollView {
    private boolean autoToScroll;
    private boolean scrollLoop;
    private boolean canTouch = true;
    private long firstTimeScroll = 1000;
    private long scrollRate = 30;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (!autoToScroll) {
                return;
            }
            int max = getChildCount() > 0 ? getChildAt(0).getHeight() - getHeight() : 0;
            if (getScrollY() < max) {
                scrollBy(0, 1);
            } else if (scrollLoop) {
                scrollTo(0, 0);
            } else {
                return;
            }
            postDelayed(this, scrollRate);
        }
    };

    public AutoScrollView(Context context) {
        super(context);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoToScroll(boolean autoToScroll) {
        this.autoToScroll = autoToScroll;
        removeCallbacks(scrollStep);
        if (autoToScroll) {
            postDelayed(scrollStep, firstTimeScroll);
        }
    }

    public void setFistTimeScroll(long delayMillis) {
        this.firstTimeScroll = delayMillis;
    }

    public void setScrollRate(long rateMillis) {
        this.scrollRate = rateMillis;
    }

    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void stopScroll() {
        autoToScroll = false;
        removeCallbacks(scrollStep);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canTouch && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canTouch && super.onInterceptTouchEvent(ev);
    }
}
