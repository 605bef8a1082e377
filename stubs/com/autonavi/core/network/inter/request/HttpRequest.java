// Stand-in for the map app's network library (com.autonavi.core.network, not served): the types its
// OkHttp client (inter.NetworkOkHttpClient, in the tree) works with.
package com.autonavi.core.network.inter.request;

import android.text.TextUtils;

import com.autonavi.core.network.inter.statistics.RequestStatistics;

import java.util.LinkedHashMap;
import java.util.Map;

/** A request: its URL, headers and method (0 GET, 1 POST); cancelled ones get no answer. */
public abstract class HttpRequest {
    public final RequestStatistics requestStatistics = new RequestStatistics();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String url;
    private volatile boolean cancelled;

    public abstract int getMethod();

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** An http or https URL. */
    public boolean isValid() {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public String toString() {
        return (getMethod() == 1 ? "POST " : "GET ") + url + " " + headers;
    }
}
