package com.autonavi.aps.protocol.aps.request.model.fields.cell;

/**
 * The serving GSM cell; Integer.MAX_VALUE marks an unknown mcc, mnc or lac.
 */
public class GsmCells {
    /**
     * Fields default to 0, not Integer.MAX_VALUE, so a caller that means unknown must set the
     * marker itself.
     */
    private int mcc;
    private int mnc;
    /**
     * cid is a long, unlike lac, so ids beyond int range fit.
     */
    private long cid;
    private int lac;
    private byte status;
    private int signal;
    /**
     * Defaults to 1 (GSM). The NewApiCells WCDMA, LTE and NR subclasses overwrite it in their
     * constructors.
     */
    private byte radioType = 1;

    public int getMcc() {
        return mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public int getLac() {
        return lac;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public byte getRadioType() {
        return radioType;
    }

    public void setRadioType(byte radioType) {
        this.radioType = radioType;
    }
}
