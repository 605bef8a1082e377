// Stand-in for the cynetia network API (com.cynetia.network.api): called members only.
package com.cynetia.network.api.http.request;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    private final Map<String, String> headers = new HashMap<>();
    private Object body;

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}
