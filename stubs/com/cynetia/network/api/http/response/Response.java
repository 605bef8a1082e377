// Stand-in for the cynetia network API (com.cynetia.network.api): called members only.
package com.cynetia.network.api.http.response;

import java.util.List;
import java.util.Map;

public abstract class Response {
    public abstract ResponseBody getBody();

    public abstract int getStatusCode();

    public abstract String getHeader(String name);

    public abstract Map<String, List<String>> getHeaders();
}
