package com.amap.location.base.status;

import android.os.SystemClock;

import com.amap.location.support.status.IPlatformStatus;

/**
 * Wall-clock time can jump when the user changes it; elapsedRealtime counts from boot, includes
 * sleep and only grows, so measure intervals with it.
 */
public class PlatformStatusImpl implements IPlatformStatus {
    @Override
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
