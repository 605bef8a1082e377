package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that scrolls its content by itself: one pixel every scroll-rate milliseconds,
 * starting after the first-time delay, back to the top at the end when looping.
 */
public class AutoScrollView extends ScrollView {
    private boolean autoToScroll;
    /**
     * Only used as the start delay passed to setFistTimeScroll.
     */
    private int fistTimeScroll;
    private int scrollRate = 30;
    private boolean scrollLoop;
    private boolean canTouch = true;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // Checked on every step, so setAutoToScroll(false) stops at the next tick. Setting it
            // true again does not restart; only setFistTimeScroll posts the step.
            if (!autoToScroll) {
                return;
            }
            // Child height minus view height: 1500 and 600 give 900 px, about 27 s at 30 ms per
            // pixel. It is zero or less when the content fits.
            int maxScroll = getChildCount() == 0 ? 0 : getChildAt(0).getHeight() - getHeight();
            if (getScrollY() < maxScroll) {
                scrollBy(0, 1);
            } else if (scrollLoop) {
                scrollTo(0, 0);
            } else {
                // At the end without looping, the step is not posted again and scrolling stops for
                // good.
                return;
            }
            // Posted anew each step, so a scrollRate change applies from the next step.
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
    }

    public void setFistTimeScroll(int fistTimeScroll) {
        this.fistTimeScroll = fistTimeScroll;
        // Removing first keeps a single chain; a second chain would double the speed.
        removeCallbacks(scrollStep);
        postDelayed(scrollStep, fistTimeScroll);
    }

    public void setScrollRate(int scrollRate) {
        this.scrollRate = scrollRate;
    }

    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void stopScroll() {
        removeCallbacks(scrollStep);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With canTouch off, the view neither steals touches from its child nor scrolls by hand,
        // and the events pass on unhandled.
        return canTouch && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canTouch && super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops pending steps so none run after the view leaves the window.
        stopScroll();
        super.onDetachedFromWindow();
    }
}
