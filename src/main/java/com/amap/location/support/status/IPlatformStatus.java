package com.amap.location.support.status;

/**
 * The device clocks the framework stamps its records with.
 */
public interface IPlatformStatus {
    /**
     * Wall-clock time, which jumps when the clock is reset. EventChannel stamps each stored row
     * with it.
     */
    long getCurrentTimeMillis();

    /**
     * Counts from boot and never goes back, so it suits measuring intervals.
     */
    long getElapsedRealtime();
}
