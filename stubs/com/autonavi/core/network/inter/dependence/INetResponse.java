// Stand-in for the map app's network library (com.autonavi.core.network, not served): the types its
// OkHttp client (inter.NetworkOkHttpClient, in the tree) works with.
package com.autonavi.core.network.inter.dependence;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/** A response as the network engine got it: status, headers and the body stream. */
public interface INetResponse {
    InputStream getBodyInputStream();

    long getContentLength();

    String getHeader(String key);

    Map<String, List<String>> getHeaders();

    int getStatusCode();
}
