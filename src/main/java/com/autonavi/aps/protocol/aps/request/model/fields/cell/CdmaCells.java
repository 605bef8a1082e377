package com.autonavi.aps.protocol.aps.request.model.fields.cell;

/**
 * The serving CDMA cell.
 */
public class CdmaCells {
    private int mcc;
    private int bid;
    private int nid;
    private int sid;
    /**
     * Coordinates are ints, not degrees as doubles. No scaling happens here, so writer and reader
     * must agree on the unit.
     */
    private int longitude;
    private int latitude;
    private byte status;
    private int signal;
    /**
     * Defaults to 2, the CDMA code used by HistoryCells and NewApiCells. NewApiCells.CdmaCell
     * keeps it unchanged.
     */
    private byte radioType = 2;

    public int getMcc() {
        return mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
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
