// Stand-in for the AJX page engine: unit conversion between the page's standard unit (one
// density-independent pixel) and screen pixels.
package com.autonavi.minimap.ajx3.util;

import android.content.Context;
import android.content.res.Resources;

public class DimensionUtils {
    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static float standardUnitToPixelPrecise(float value) {
        return value * density();
    }

    public static int standardUnitToPixel(float value) {
        return Math.round(standardUnitToPixelPrecise(value));
    }

    public static float pixelToStandardUnit(float pixel) {
        return pixel / density();
    }

    public static int dipToPixel(float dip) {
        return Math.round(dip * density());
    }

    public static int dipToPixel(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
