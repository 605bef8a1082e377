// Stand-in for ML Kit barcode scanning (com.google.mlkit, not served): one code found in an image.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Point;
import android.graphics.Rect;

public final class Barcode {
    public static final int FORMAT_ALL_FORMATS = 0xFFFF;
    public static final int FORMAT_QR_CODE = 256;

    private final String rawValue;
    private final Point[] cornerPoints;
    private final int format;

    public Barcode(String rawValue, Point[] cornerPoints, int format) {
        this.rawValue = rawValue;
        this.cornerPoints = cornerPoints;
        this.format = format;
    }

    public String getRawValue() {
        return rawValue;
    }

    /**
     * Same as the raw value here; ML Kit may format it for display.
     */
    public String getDisplayValue() {
        return rawValue;
    }

    public int getFormat() {
        return format;
    }

    public Point[] getCornerPoints() {
        return cornerPoints;
    }

    public Rect getBoundingBox() {
        Rect box = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        for (Point p : cornerPoints) {
            box.union(p.x, p.y);
        }
        return box;
    }
}
