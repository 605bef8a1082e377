// Stand-in for the cynetia network API (com.cynetia.network.api): called members only.
package com.cynetia.network.api.http.exception;

public class NetworkException extends Exception {
    private final int code;

    public NetworkException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
