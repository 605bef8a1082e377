// Stand-in for the map app's network library (com.autonavi.core.network, not served): the types its
// OkHttp client (inter.NetworkOkHttpClient, in the tree) works with.
package com.autonavi.core.network.impl.http.response;

/** Bytes of a request body written so far, of the total. */
public interface HurlProgressCallback {
    void onProgress(long finished, long total);
}
