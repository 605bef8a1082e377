package com.amap.location.support.bean.gnss;

import android.location.GnssClock;

/**
 * The receiver clock of a measurement batch. Unavailable values keep Android's markers.
 */
public class AmapGnssClock {
    /**
     * Defaults match Android's unavailable markers, so a value the clock lacks looks the same as
     * an unset one.
     */
    public double biasNanos = Double.MAX_VALUE;
    public double biasUncertaintyNanos = -1;
    public double driftNanosPerSecond = Double.MAX_VALUE;
    public double driftUncertaintyNanosPerSecond = -1;
    public long fullBiasNanos = Long.MAX_VALUE;
    public int hardwareClockDiscontinuityCount;
    public int leapSecond = -1;
    public long timeNanos;
    public double timeUncertaintyNanos = -1;
    public long elapsedRealtimeNanos;
    public double elapsedRealtimeUncertaintyNanos;
    private boolean hasElapsedRealtimeNanos;
    private boolean hasElapsedRealtimeUncertaintyNanos;

    /**
     * Check this before reading elapsedRealtimeNanos; when false the field stays 0, which is no
     * marker.
     */
    public boolean hasElapsedRealtimeNanos() {
        return hasElapsedRealtimeNanos;
    }

    public boolean hasElapsedRealtimeUncertaintyNanos() {
        return hasElapsedRealtimeUncertaintyNanos;
    }

    /**
     * c must not be null. hardwareClockDiscontinuityCount and timeNanos have no availability flag
     * and are always copied. The elapsed-realtime checks exist from Android API 29.
     */
    public static AmapGnssClock from(GnssClock c) {
        AmapGnssClock a = new AmapGnssClock();
        if (c.hasBiasNanos()) a.biasNanos = c.getBiasNanos();
        if (c.hasBiasUncertaintyNanos()) a.biasUncertaintyNanos = c.getBiasUncertaintyNanos();
        if (c.hasDriftNanosPerSecond()) a.driftNanosPerSecond = c.getDriftNanosPerSecond();
        if (c.hasDriftUncertaintyNanosPerSecond()) a.driftUncertaintyNanosPerSecond = c.getDriftUncertaintyNanosPerSecond();
        if (c.hasFullBiasNanos()) a.fullBiasNanos = c.getFullBiasNanos();
        a.hardwareClockDiscontinuityCount = c.getHardwareClockDiscontinuityCount();
        if (c.hasLeapSecond()) a.leapSecond = c.getLeapSecond();
        a.timeNanos = c.getTimeNanos();
        if (c.hasTimeUncertaintyNanos()) a.timeUncertaintyNanos = c.getTimeUncertaintyNanos();
        a.hasElapsedRealtimeNanos = c.hasElapsedRealtimeNanos();
        if (a.hasElapsedRealtimeNanos) a.elapsedRealtimeNanos = c.getElapsedRealtimeNanos();
        a.hasElapsedRealtimeUncertaintyNanos = c.hasElapsedRealtimeUncertaintyNanos();
        if (a.hasElapsedRealtimeUncertaintyNanos) a.elapsedRealtimeUncertaintyNanos = c.getElapsedRealtimeUncertaintyNanos();
        return a;
    }
}
