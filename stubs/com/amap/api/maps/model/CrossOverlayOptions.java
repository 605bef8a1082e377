// Stand-in for the map SDK (com.amap.api.maps): value type, called members only.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

import com.autonavi.base.ae.gmap.gloverlay.AVectorCrossAttr;

public class CrossOverlayOptions {
    AVectorCrossAttr attribute;
    Bitmap res;

    public CrossOverlayOptions setAttribute(AVectorCrossAttr attribute) {
        this.attribute = attribute;
        return this;
    }

    public CrossOverlayOptions setRes(Bitmap res) {
        this.res = res;
        return this;
    }
}
