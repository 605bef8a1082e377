// Stand-in for the map app's network library (com.autonavi.core.network, not served): the types its
// OkHttp client (inter.NetworkOkHttpClient, in the tree) works with.
package com.autonavi.core.network.inter.response;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Why a request failed: errorCode is the HTTP status for a server error, 1 for a network failure,
 * 2 for a timeout, 3 for an invalid request; response holds what a server error answered.
 */
public class ResponseException extends Exception {
    public int errorCode;
    public HttpResponse response;

    public ResponseException(String message) {
        super(message);
    }

    public static ResponseException exception2ResponseException(Exception e) {
        if (e instanceof ResponseException) {
            return (ResponseException) e;
        }
        ResponseException exception = new ResponseException(e.getMessage());
        exception.initCause(e);
        exception.errorCode = e instanceof SocketTimeoutException ? 2 : e instanceof IOException ? 1 : 0;
        return exception;
    }
}
