// Stand-in for the map app's network library (com.autonavi.core.network, not served): the types its
// OkHttp client (inter.NetworkOkHttpClient, in the tree) works with.
package com.autonavi.core.network.inter.util;

import com.autonavi.core.network.inter.dependence.INetResponse;
import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.response.HttpResponse;

public final class Util {
    /** Reads the engine's response into a new response of the class the callback asked for. */
    public static <T extends HttpResponse> T wrapResponse(HttpRequest request, Class<T> clazz, INetResponse response) throws Exception {
        T result = clazz.newInstance();
        result.setRequest(request);
        result.parse(response);
        return result;
    }
}
