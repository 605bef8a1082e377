// Stand-in for the map app's network library (com.autonavi.core.network, not served): its
// switches as cloud config sets them.
package com.autonavi.core.network.inter;

public class HttpService {
    public static boolean isSupportBrEncoding;
    public static int uploadStackTraceMaxCount = 20;
    private static final HttpService INSTANCE = new HttpService();
    private boolean okHttp;

    public static HttpService getInstance() {
        return INSTANCE;
    }

    public void isSupportOkHttp(boolean support) {
        okHttp = support;
    }

    public boolean usesOkHttp() {
        return okHttp;
    }
}
