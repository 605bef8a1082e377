package com.amap.sctx.driver.trafficrestriction.math;

/**
 * Angle helpers of the route geometry (radians).
 */
public class Trigonometry {
    public static double toRadians(double degrees) {
        return Math.toRadians(degrees);
    }

    public static double sin(double radians) {
        return Math.sin(radians);
    }

    public static double cos(double radians) {
        return Math.cos(radians);
    }

    /** The angle whose cosine is given; rounding past [-1, 1] is clamped. */
    public static double centralAngle(double cos) {
        // Math.acos gives NaN past [-1, 1], e.g. for 1.0000000001 from rounding; clamped, that
        // gives 0.
        return Math.acos(Math.max(-1, Math.min(1, cos)));
    }
}
