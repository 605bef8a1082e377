// Stand-in for the map search SDK (com.amap.api.services): its version string.
package com.amap.api.services.core;

public class SearchUtils {
    public static String getVersion() {
        // Fixed text here; the real SDK returns its version number.
        return "stand-in";
    }
}
