package com.autonavi.aps.protocol.aps.request.model.fields.cell;

import java.util.ArrayList;

/**
 * Neighbouring GSM cells.
 */
public class GsmNbCells extends ArrayList<GsmNbCells.NbCell> {
    /**
     * One neighbouring cell.
     */
    public static class NbCell {
        /**
         * Only cid and lac identify a neighbour, since mcc and mnc are not held here. As an
         * ArrayList, the outer list keeps order and accepts duplicates and nulls.
         */
        private long cid;
        private int lac;
        private byte status;
        private int signal;
        /**
         * Defaults to 1 (GSM), as in GsmCells, so set it for a neighbour of another radio.
         */
        private byte radioType = 1;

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
}
