package com.amap.location.support.network.gateway;

import com.amap.location.support.network.HttpResponse;

/**
 * A response made on the device instead of by a server (no network, refused by policy...).
 */
public class LocalHttpResponse extends HttpResponse {
    public String reason;
    public int arg1;

    public LocalHttpResponse(String reason, int arg1) {
        this.reason = reason;
        this.arg1 = arg1;
        // Empty rather than null, so getResponseBodyBytesFromStream returns it and never touches a
        // stream.
        this.body = new byte[0];
    }
}
