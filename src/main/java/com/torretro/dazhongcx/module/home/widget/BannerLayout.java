/*
 * Shows its children one at a time, sliding the current child up out of view while the next one
 * slides in from below, with the timing driven by messages to a Handler. scheduleSwitch sets all
 * the timing: it cancels any pending switch and chooses an animated or an instant slide based on
 * the delay. Each finished slide schedules the next one after AUTO_SCROLL_TIME. currentIndex is
 * the shared cursor, which getNextChild moves forward past GONE children, and a child with a
 * non-null tag is picked ahead of the others once.
 */
package com.torretro.dazhongcx.module.home.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.torretro.dazhongcx.utils.DLog;

public class BannerLayout extends FrameLayout {
    private int currentIndex = 0;
    /**
     * Message 0 plays a 300 ms slide and message 1 plays an instant one. The Handler uses the
     * looper of the thread that creates the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    slideToNext(300);
                    break;
                case 1:
                    slideToNext(0);
                    break;
            }
        }
    };

    public BannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child starts visible; the others are made INVISIBLE rather than GONE, so
        // getNextChild still considers them.
        int count = getChildCount();
        if (count > 1) {
            for (int i = 1; i < count; i++) {
                View child = getChildAt(i);
                child.setVisibility(View.INVISIBLE);
            }
        }
        scheduleSwitch(AUTO_SCROLL_TIME);
    }


    private void slideToNext(long duration) {
        DLog.debug("执行动画效果:" + getChildAt(currentIndex));
        // current must be read before getNextChild is called, because getNextChild moves
        // currentIndex to the new child.
        View current = getChildAt(currentIndex);
        View next = getNextChild();

        DLog.debug("next:" + next);
        // When there is no eligible next child (only one child, or all the others are GONE),
        // nothing animates and the timer simply restarts.
        if (next != null) {
            next.setVisibility(VISIBLE);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(current, "translationY",
                    0, -getMeasuredHeight());
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(next, "translationY",
                    getMeasuredHeight(), 0);

            AnimatorSet set = new AnimatorSet();
            set.setDuration(duration);
            set.playTogether(animator1, animator2);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    scheduleSwitch(AUTO_SCROLL_TIME);
                }
            });
            set.start();
        } else {
            scheduleSwitch(AUTO_SCROLL_TIME);
        }
    }

    /**
     * A tagged child is chosen first and its tag is cleared, so it is picked only once. Otherwise
     * the search steps forward modulo the child count at most count - 1 times: with 3 children and
     * currentIndex 2 it tries 0, then 1.
     */
    private View getNextChild() {
        int index = getTagChildIndex();
        DLog.debug("child tag:" + index);
        if (index != -1) {
            View child = getChildAt(index);
            child.setTag(null);
            currentIndex = index;
            return child;
        }

        int count = getChildCount();
        int next = currentIndex;

        for (int i = 0; i < count - 1; i++) {
            next++;
            next %= count;
            View child = getChildAt(next);
            if (child.getVisibility() != View.GONE) {
                currentIndex = next;
                return child;
            }
        }
        return null;
    }

    /**
     * Returns the lowest index whose child has a tag and is not GONE, or -1 if there is none.
     */
    private int getTagChildIndex() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getTag() != null && child.getVisibility() != View.GONE) {
                return i;
            }
        }

        return -1;
    }


    // 自动切换间隔(毫秒).
    private static final int AUTO_SCROLL_TIME = 5000;

    /**
     * While the banner is VISIBLE, the non-GONE children are reset so only the current one is
     * visible. If the current child has become GONE, a switch is scheduled after 10 ms; otherwise
     * a tagged child other than the current one triggers an immediate switch.
     */
    public void updateChildren() {
        DLog.debug("更新数据1");
        boolean switchAnim = false;
        if (getVisibility() == VISIBLE) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int visibility = child.getVisibility();

                if (visibility == GONE) {
                    if (i == currentIndex) {
                        scheduleSwitch(10);
                        switchAnim = true;
                    }
                } else {
                    if (i == currentIndex) {
                        child.setVisibility(View.VISIBLE);
                    } else {
                        child.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        int index = getTagChildIndex();
        if (index != -1 && !switchAnim) {
            if (index != currentIndex) {
                scheduleSwitch(0);
            }
        }
    }

    private void scheduleSwitch(int delay) {
        handler.removeCallbacksAndMessages(null);

        // For example, AUTO_SCROLL_TIME (5000) sends message 0 for an animated slide, while the 10
        // ms and 0 ms delays from updateChildren send message 1 for an instant one.
        if (delay > 1000) {
            handler.sendEmptyMessageDelayed(0, delay);
        } else {
            handler.sendEmptyMessageDelayed(1, delay);
        }
    }

    public void stopAutoScroll() {
        // Only pending messages are removed; a slide that is already animating still schedules the
        // next switch when it ends.
        handler.removeCallbacksAndMessages(null);
    }
}
