// Stand-in for the navigation SDK (com.amap.api.navi): called members only. Engine payload passed through unread.
package com.amap.api.navi.model;

public class AMapModelCross {
    private byte[] picBuf1;

    public AMapModelCross() {
    }

    public AMapModelCross(byte[] picBuf1) {
        this.picBuf1 = picBuf1;
    }

    /** The engine's vector data of the junction model. */
    public byte[] getPicBuf1() {
        return picBuf1;
    }
}
