/*
 * Runs a 60-second countdown on a TextView. The view is disabled and shows the seconds left on
 * each tick, then is re-enabled with a "get again" string resource when time runs out. The view is
 * held weakly, so the helper does not keep it alive and every update is skipped once it is gone.
 * startCountdown can be called again at any time because it cancels the running timer first, and
 * cancelCountdown stops pending ticks.
 */
package com.torretro.dazhongcx.helper;

import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;

import java.lang.ref.WeakReference;

/**
 * 获取验证码倒计时Helper
 */
public class CodeTimerHelper {

    private WeakReference<TextView> viewRef;
    private CountDownTimer timer;
    /**
     * One tick per second, so each onTick shows a whole-second value.
     */
    private final long tickIntervalMillis = 1000;
    /**
     * 60 × 1000 = 60000 ms in total.
     */
    private final long totalMillis = 60 * tickIntervalMillis;
    /**
     * The size is pinned only once per helper, so later starts keep the first measured size even
     * if the text has changed width.
     */
    private boolean sizeFixed = false;

    public CodeTimerHelper(TextView view) {
        viewRef = new WeakReference<>(view);
    }

    public void startCountdown() {

        cancelCountdown();

        // The view is disabled before the null check, but if the view is already gone no timer is
        // created at all.
        setViewEnable(false);

        if (viewRef.get() != null) {

            if (!sizeFixed) { // 固定宽高为当前尺寸
                TextView view = viewRef.get();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Copies the current width and height into the layout params so the changing "N S"
                // text cannot resize the view.
                layoutParams.width = view.getWidth();
                layoutParams.height = view.getHeight();
                sizeFixed = true;
            }

            timer = new CountDownTimer(totalMillis, tickIntervalMillis) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 59980 ms left becomes 59 and the text reads
                    // "59 S".
                    setViewText(millisUntilFinished / tickIntervalMillis + " S");
                }

                @Override
                public void onFinish() {
                    setViewEnable(true);
                    setViewText(R.string.new_code_get_again);
                }
            };

            timer.start();
        }
    }

    private void setViewText(String text) {
        TextView view = viewRef.get();
        if (view != null) {
            view.setText(text);
        }
    }

    private void setViewText(int resId) {
        TextView view = viewRef.get();
        if (view != null) {
            view.setText(resId);
        }
    }

    private void setViewEnable(boolean enable) {
        TextView view = viewRef.get();
        if (view != null) {
            view.setEnabled(enable);
        }
    }

    public void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field makes a second cancel a no-op and makes the next start build a
            // fresh timer.
            timer = null;
        }
    }
}
