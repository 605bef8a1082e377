/*
 * Click listener that forwards a click to onPreventedClick only when more than 1500 ms have passed
 * since the last forwarded click.
 */
package com.torretro.dazhongcx.listener;

import android.view.View;

import java.util.Calendar;

/**
 * 防止点击事件重复触发
 */
public abstract class OnPreventRepeatListener implements View.OnClickListener {
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();

        // Dropped clicks don't move lastClickTime. After an accepted click at 10,000 ms, clicks at
        // 11,000 and 11,400 are dropped and one at 11,600 is accepted. Since lastClickTime starts
        // at 0, the first click always passes.
        if ((currentTimeMillis - lastClickTime) > 1500) {
            lastClickTime = currentTimeMillis;
            onPreventedClick(v);
        }
    }

    /**
     * 点击事件触发后，会启动1.5s定时，在1.5s内重复点击不会触发待处理的事件，在1.5s后会恢复
     * @param v
     */
    public abstract void onPreventedClick(View v);
}
