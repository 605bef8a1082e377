package com.amap.location.support.signal.gnss;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;

import java.util.List;

public interface AmapGnssMeasurementListener {
    /**
     * Delivers one batch of raw measurements together with the receiver clock for that batch.
     */
    void onGnssMeasurementsReceived(List<AmapGnssMeasurement> list, AmapGnssClock clock);

    void onStatusChanged(int status);
}
