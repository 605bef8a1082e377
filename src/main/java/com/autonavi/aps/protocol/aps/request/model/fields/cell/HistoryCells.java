package com.autonavi.aps.protocol.aps.request.model.fields.cell;

import java.util.ArrayList;

/**
 * Cells the device was in before.
 */
public class HistoryCells extends ArrayList<HistoryCells.Cell> {
    /**
     * A cell seen before; type 1 GSM, 2 CDMA, 3 WCDMA, 4 LTE, 5 NR.
     */
    public abstract static class Cell {
        /**
         * Only the subclass constructors set type (1 to 5). setType can still overwrite it
         * afterwards, and then type and class disagree.
         */
        private int type;
        /**
         * registered and signal default to false and 0.
         */
        private boolean registered;
        private int signal;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isRegistered() {
            return registered;
        }

        public void setRegistered(boolean registered) {
            this.registered = registered;
        }

        public int getSignal() {
            return signal;
        }

        public void setSignal(int signal) {
            this.signal = signal;
        }
    }

    /**
     * An earlier GSM cell (and the base of WCDMA, LTE and NR).
     */
    public static class GsmCell extends Cell {
        /**
         * cid is a long so ids beyond int range fit. WCDMA, LTE and NR cells share these two
         * fields.
         */
        private long cid;
        private int lac;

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

        /**
         * Subclass constructors run after this one, so a WcdmaCell holds type 1 until its own
         * constructor sets 3.
         */
        public GsmCell() {
            setType(1);
        }
    }

    /**
     * An earlier CDMA cell.
     */
    public static class CdmaCell extends Cell {
        /**
         * CDMA cells are identified by sid, nid and bid instead of cid and lac.
         */
        private int sid;
        private int nid;
        private int bid;

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public int getNid() {
            return nid;
        }

        public void setNid(int nid) {
            this.nid = nid;
        }

        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public CdmaCell() {
            setType(2);
        }
    }

    /**
     * An earlier WCDMA cell.
     */
    public static class WcdmaCell extends GsmCell {
        /**
         * Runs after GsmCell() has set 1, so the type ends at 3.
         */
        public WcdmaCell() {
            setType(3);
        }
    }

    /**
     * An earlier LTE cell.
     */
    public static class LteCell extends GsmCell {
        public LteCell() {
            setType(4);
        }
    }

    /**
     * An earlier NR cell.
     */
    public static class NrCell extends GsmCell {
        public NrCell() {
            setType(5);
        }
    }
}
