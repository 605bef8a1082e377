// Stand-in for the map app's network library (com.autonavi.core.network, not served): the types its
// OkHttp client (inter.NetworkOkHttpClient, in the tree) works with.
package com.autonavi.core.network.inter.request;

public class GetRequest extends HttpRequest {
    @Override
    public int getMethod() {
        return 0;
    }
}
