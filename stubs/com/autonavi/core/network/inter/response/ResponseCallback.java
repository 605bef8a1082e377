// Stand-in for the map app's network library (com.autonavi.core.network, not served): the types its
// OkHttp client (inter.NetworkOkHttpClient, in the tree) works with.
package com.autonavi.core.network.inter.response;

import com.autonavi.core.network.inter.request.HttpRequest;

/** The answer to a request, read as T (the type argument decides how the body is read). */
public interface ResponseCallback<T extends HttpResponse> {
    void onSuccess(T response);

    void onFailure(HttpRequest request, ResponseException exception);
}
