package com.amap.location.support.bean.gnss;

import android.location.GnssStatus;

import com.amap.location.type.gnss.Satellite;

/**
 * A satellite read from an Android GnssStatus.
 */
public class AmapSatellite extends Satellite {
    public AmapSatellite(int systemType, int svid, float cn0, float elevation, float azimuth,
                         boolean usedInFix, boolean hasEphemeris, boolean hasAlmanac, float carrierFrequencyHz) {
        super(systemType, svid, cn0, elevation, azimuth, usedInFix, hasEphemeris, hasAlmanac, carrierFrequencyHz);
    }

    /**
     * i must be in 0 to getSatelliteCount() - 1. A satellite without a reported carrier frequency
     * gets 0.
     */
    public static AmapSatellite from(GnssStatus status, int i) {
        return new AmapSatellite(status.getConstellationType(i), status.getSvid(i), status.getCn0DbHz(i),
                status.getElevationDegrees(i), status.getAzimuthDegrees(i), status.usedInFix(i),
                status.hasEphemerisData(i), status.hasAlmanacData(i),
                status.hasCarrierFrequencyHz(i) ? status.getCarrierFrequencyHz(i) : 0f);
    }
}
