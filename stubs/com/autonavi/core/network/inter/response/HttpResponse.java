// Stand-in for the map app's network library (com.autonavi.core.network, not served): the types its
// OkHttp client (inter.NetworkOkHttpClient, in the tree) works with.
package com.autonavi.core.network.inter.response;

import com.autonavi.core.network.inter.dependence.INetResponse;
import com.autonavi.core.network.inter.request.HttpRequest;

import java.util.List;
import java.util.Map;

/** A response read into the form a subclass gives its result (see StringResponse). */
public abstract class HttpResponse {
    private HttpRequest request;
    private int statusCode;
    private Map<String, List<String>> headers;

    /** Reads the status, headers and body of what the engine got. */
    public void parse(INetResponse response) throws Exception {
        statusCode = response.getStatusCode();
        headers = response.getHeaders();
        parseBody(response);
    }

    protected abstract void parseBody(INetResponse response) throws Exception;

    public abstract <R> R getResult();

    public void setRequest(HttpRequest request) {
        this.request = request;
    }

    public HttpRequest getRequest() {
        return request;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
