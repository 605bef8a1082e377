// Stand-in for the navigation SDK (com.amap.api.navi): the enlarged image of a crossing ahead (value type).
package com.amap.api.navi.model;

public class AMapNaviCross {
    private android.graphics.Bitmap bitmap;

    public AMapNaviCross() {
    }

    public AMapNaviCross(android.graphics.Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The enlarged crossing image. */
    public android.graphics.Bitmap getBitmap() {
        return bitmap;
    }
}
