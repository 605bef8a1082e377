package com.amap.location.support.signal.gnss;

import com.amap.location.support.bean.gnss.AmapSatellite;

import java.util.List;

public interface AmapSatelliteStatusListener {
    /**
     * @param count satellites in the update, @param cn0Avg their mean C/N0
     */
    void onSatelliteChanged(int count, float cn0Avg, List<AmapSatellite> list);

    void onStopped();

    void onStarted();

    /**
     * The unit is whole seconds; a source that reports milliseconds must divide by 1000 first.
     */
    void onFirstFix(int timeToFirstFixSeconds);
}
