package com.amap.location.type.gnss;

/**
 * One satellite of a GNSS status update.
 */
public class Satellite {
    /**
     * Protected and without setters, so only subclasses can change a satellite after it is built.
     */
    protected int svid;
    protected int systemType;
    protected float cn0;
    protected float elevation;
    protected float azimuth;
    protected boolean usedInFix;
    protected boolean hasEphemeris;
    protected boolean hasAlmanac;
    protected float carrierFrequencyHz;

    /**
     * The order matters: systemType comes before svid. Both are int, so swapping them still
     * compiles and silently mixes the two up.
     */
    public Satellite(int systemType, int svid, float cn0, float elevation, float azimuth,
                     boolean usedInFix, boolean hasEphemeris, boolean hasAlmanac, float carrierFrequencyHz) {
        this.systemType = systemType;
        this.svid = svid;
        this.cn0 = cn0;
        this.elevation = elevation;
        this.azimuth = azimuth;
        this.usedInFix = usedInFix;
        this.hasEphemeris = hasEphemeris;
        this.hasAlmanac = hasAlmanac;
        this.carrierFrequencyHz = carrierFrequencyHz;
    }

    public int getSvid() {
        return svid;
    }

    public int getSystemType() {
        return systemType;
    }

    public float getCn0() {
        return cn0;
    }

    public float getElevation() {
        return elevation;
    }

    public float getAzimuth() {
        return azimuth;
    }

    public boolean isUsedInFix() {
        return usedInFix;
    }

    public boolean isHasEphemeris() {
        return hasEphemeris;
    }

    public boolean isHasAlmanac() {
        return hasAlmanac;
    }

    public float getCarrierFrequencyHz() {
        return carrierFrequencyHz;
    }
}
