package com.torretro.dazhongcx.utils;

import java.util.Locale;

/**
 * Money shown with two decimals.
 */
public class NumberFormatUtil {
    public static String formatPrice(double price) {
        // A fixed locale keeps "." as the decimal separator whatever the device language: 3.456
        // gives "3.46".
        return String.format(Locale.CHINA, "%.2f", price);
    }

    public static String formatPrice(Double price) {
        // Null is shown as "0.00".
        return formatPrice(price == null ? 0d : price.doubleValue());
    }
}
