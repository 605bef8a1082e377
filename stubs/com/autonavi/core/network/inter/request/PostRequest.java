// Stand-in for the map app's network library (com.autonavi.core.network, not served): the types its
// OkHttp client (inter.NetworkOkHttpClient, in the tree) works with.
package com.autonavi.core.network.inter.request;

/** A POST with a body of the given content type (JSON unless set). */
public class PostRequest extends HttpRequest {
    private byte[] body;
    private String contentType = "application/json; charset=utf-8";

    @Override
    public int getMethod() {
        return 1;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
