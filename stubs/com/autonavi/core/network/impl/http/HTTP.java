// Stand-in for the map app's network library (com.autonavi.core.network, not served): the types its
// OkHttp client (inter.NetworkOkHttpClient, in the tree) works with.
package com.autonavi.core.network.impl.http;

public final class HTTP {
    public static final int SUCCESS = 1;
    public static final int FAIL = 2;
    public static final int RESPONSE_CODE_RANGE_NOT_SATISFIABLE = 416;
}
