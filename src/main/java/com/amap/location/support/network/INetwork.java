package com.amap.location.support.network;

public interface INetwork {
    /**
     * The request's timeout is in milliseconds; HttpRequest defaults it to 10000.
     */
    HttpResponse post(HttpRequest request);

    HttpResponse get(HttpRequest request);
}
