// Stand-in for the map SDK (com.amap.api.maps): global settings, called members only.
package com.amap.api.maps;

public class MapsInitializer {
    private static volatile ExceptionLogger exceptionLogger;

    public static void setExceptionLogger(ExceptionLogger logger) {
        exceptionLogger = logger;
    }

    public static ExceptionLogger getExceptionLogger() {
        return exceptionLogger;
    }

    /**
     * This returns fixed text here, unlike the SDK, which returns its own version.
     */
    public static String getVersion() {
        return "stand-in";
    }
}
