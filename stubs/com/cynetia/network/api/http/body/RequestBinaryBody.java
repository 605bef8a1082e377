// Stand-in for the cynetia network API (com.cynetia.network.api): called members only.
package com.cynetia.network.api.http.body;

public class RequestBinaryBody {
    private final byte[] data;

    public RequestBinaryBody(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
