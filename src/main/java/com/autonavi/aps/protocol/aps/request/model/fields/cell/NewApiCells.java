package com.autonavi.aps.protocol.aps.request.model.fields.cell;

import java.util.ArrayList;

/**
 * All cells seen through the newer telephony API.
 */
public class NewApiCells extends ArrayList<NewApiCells.Cell> {
    /**
     * A cell read through the newer telephony API: radio type 1 GSM, 2 CDMA, 3 WCDMA, 4 LTE, 5 NR.
     */
    public interface Cell {
        /**
         * Backed by the radioType field of GsmCells or CdmaCells, which defaults to 1 or 2.
         */
        byte getRadioType();

        /**
         * Each implementer keeps its own registered flag because GsmCells and CdmaCells have none.
         */
        boolean isRegistered();
    }

    /**
     * A GSM cell (and the base of WCDMA, LTE and NR cells).
     */
    public static class GsmCell extends GsmCells implements Cell {
        /**
         * These default to 0, which looks the same as a real 0.
         */
        private int physicalCellId;
        private int channel;
        private int timingAdvance;
        private boolean registered;

        public int getPhysicalCellId() {
            return physicalCellId;
        }

        public void setPhysicalCellId(int physicalCellId) {
            this.physicalCellId = physicalCellId;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getTimingAdvance() {
            return timingAdvance;
        }

        public void setTimingAdvance(int timingAdvance) {
            this.timingAdvance = timingAdvance;
        }

        public boolean isRegistered() {
            return registered;
        }

        public void setRegistered(boolean registered) {
            this.registered = registered;
        }
    }

    /**
     * A CDMA cell.
     */
    public static class CdmaCell extends CdmaCells implements Cell {
        /**
         * Keeps radio type 2 from CdmaCells.
         */
        private boolean registered;

        public boolean isRegistered() {
            return registered;
        }

        public void setRegistered(boolean registered) {
            this.registered = registered;
        }
    }

    /**
     * A WCDMA cell.
     */
    public static class WcdmaCell extends GsmCell {
        public WcdmaCell() {
            // The GsmCells initializer has already set 1, so this leaves the radio type at 3.
            setRadioType((byte) 3);
        }
    }

    /**
     * An LTE cell.
     */
    public static class LteCell extends GsmCell {
        public LteCell() {
            setRadioType((byte) 4);
        }
    }

    /**
     * An NR (5G) cell.
     */
    public static class NrCell extends GsmCell {
        public NrCell() {
            setRadioType((byte) 5);
        }
    }
}
