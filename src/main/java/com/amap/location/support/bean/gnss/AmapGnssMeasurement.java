package com.amap.location.support.bean.gnss;

import android.location.GnssMeasurement;

/**
 * One raw GNSS measurement. Unavailable values keep Android's markers (Double.MAX_VALUE,
 * Long.MAX_VALUE, -1), which the collector maps to -9999.
 */
public class AmapGnssMeasurement {
    public int svid;
    public int constellationType;
    public double timeOffsetNanos;
    public int state;
    public long receivedSvTimeNanos;
    public long receivedSvTimeUncertaintyNanos;
    public double cn0DbHz;
    public double pseudorangeRateMetersPerSecond;
    public double pseudorangeRateUncertaintyMetersPerSecond;
    public int accumulatedDeltaRangeState;
    public double accumulatedDeltaRangeMeters;
    public double accumulatedDeltaRangeUncertaintyMeters;
    /**
     * Fields with a default are only overwritten when Android reports the value; the rest are
     * always copied, with no availability flag.
     */
    public float carrierFrequencyHz = -1f;
    public long carrierCycles = Long.MAX_VALUE;
    public double carrierPhase = Double.MAX_VALUE;
    public double carrierPhaseUncertainty = Double.MAX_VALUE;
    public int multipathIndicator;
    public double snrInDb = Double.MAX_VALUE;
    public double automaticGainControlLevelDb = Double.MAX_VALUE;

    /**
     * The carrier cycle and phase getters are deprecated in Android; the annotation only quiets
     * that warning.
     */
    @SuppressWarnings("deprecation")
    public static AmapGnssMeasurement from(GnssMeasurement m) {
        AmapGnssMeasurement a = new AmapGnssMeasurement();
        a.svid = m.getSvid();
        a.constellationType = m.getConstellationType();
        a.timeOffsetNanos = m.getTimeOffsetNanos();
        a.state = m.getState();
        a.receivedSvTimeNanos = m.getReceivedSvTimeNanos();
        a.receivedSvTimeUncertaintyNanos = m.getReceivedSvTimeUncertaintyNanos();
        a.cn0DbHz = m.getCn0DbHz();
        a.pseudorangeRateMetersPerSecond = m.getPseudorangeRateMetersPerSecond();
        a.pseudorangeRateUncertaintyMetersPerSecond = m.getPseudorangeRateUncertaintyMetersPerSecond();
        a.accumulatedDeltaRangeState = m.getAccumulatedDeltaRangeState();
        a.accumulatedDeltaRangeMeters = m.getAccumulatedDeltaRangeMeters();
        a.accumulatedDeltaRangeUncertaintyMeters = m.getAccumulatedDeltaRangeUncertaintyMeters();
        // Without a reported frequency this stays -1, unlike AmapSatellite, which uses 0.
        if (m.hasCarrierFrequencyHz()) a.carrierFrequencyHz = m.getCarrierFrequencyHz();
        if (m.hasCarrierCycles()) a.carrierCycles = m.getCarrierCycles();
        if (m.hasCarrierPhase()) a.carrierPhase = m.getCarrierPhase();
        if (m.hasCarrierPhaseUncertainty()) a.carrierPhaseUncertainty = m.getCarrierPhaseUncertainty();
        a.multipathIndicator = m.getMultipathIndicator();
        if (m.hasSnrInDb()) a.snrInDb = m.getSnrInDb();
        if (m.hasAutomaticGainControlLevelDb()) a.automaticGainControlLevelDb = m.getAutomaticGainControlLevelDb();
        return a;
    }
}
