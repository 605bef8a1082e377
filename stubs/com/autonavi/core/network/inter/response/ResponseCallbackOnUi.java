// Stand-in for the map app's network library (com.autonavi.core.network, not served): the types its
// OkHttp client (inter.NetworkOkHttpClient, in the tree) works with.
package com.autonavi.core.network.inter.response;

/** A ResponseCallback that is called on the main thread. */
public interface ResponseCallbackOnUi<T extends HttpResponse> extends ResponseCallback<T> {
}
