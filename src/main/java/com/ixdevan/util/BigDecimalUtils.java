package com.ixdevan.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money formatting with BigDecimal, so that binary fractions do not show (0.1 + 0.2 is "0.30").
 */
public class BigDecimalUtils {

    /** Two decimals, half up: 12.345 gives "12.35", 3 gives "3.00". */
    public static String formatToTwoDecimals(double value) {
        // valueOf goes through the double's shortest decimal text, so 12.345 rounds up to 12.35.
        // new BigDecimal(12.345) would give 12.34.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** At most two decimals, trailing zeros dropped: 12.50 gives "12.5", 3.00 gives "3". */
    public static String formatNumber(double value) {
        BigDecimal decimal = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // stripTrailingZeros turns 100.00 into 1E+2 (scale -2). setScale(0) brings it back to
        // "100".
        return decimal.scale() < 0 ? decimal.setScale(0).toPlainString() : decimal.toPlainString();
    }
}
