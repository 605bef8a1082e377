package com.amap.location.sdk.adapter;

import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.INetwork;
import com.amap.location.support.network.gateway.LocalHttpResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The framework's network: the caller's implementation when it gives one, else HttpURLConnection.
 */
public class NetworkAdapter implements INetwork {
    private final INetwork impl;

    public NetworkAdapter(INetwork impl) {
        this.impl = impl;
    }

    /**
     * A caller-given network handles both methods; send is only the fallback.
     */
    @Override
    public HttpResponse post(HttpRequest request) {
        return impl != null ? impl.post(request) : send("POST", request);
    }

    @Override
    public HttpResponse get(HttpRequest request) {
        return impl != null ? impl.get(request) : send("GET", request);
    }

    /**
     * request.headers is iterated, so it must not be null. timeout is used for both connect and
     * read, in milliseconds; 0 means no limit.
     */
    private static HttpResponse send(String method, HttpRequest request) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(request.timeout);
            conn.setReadTimeout(request.timeout);
            for (Map.Entry<String, String> h : request.headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if ("POST".equals(method) && request.body != null) {
                // setDoOutput must precede getOutputStream; the body is only written for POST.
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(request.body);
                }
            }
            HttpResponse response = new HttpResponse();
            response.statusCode = conn.getResponseCode();
            // For status 400 and above getInputStream throws, so the error stream is read instead.
            InputStream in = response.statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            response.getResponseBodyBytesFromStream(in, true);
            // Callers always get a non-null body.
            if (response.body == null) {
                response.body = new byte[0];
            }
            return response;
        } catch (Exception e) {
            ALLog.e("network", e);
            return new LocalHttpResponse(String.valueOf(e.getMessage()), -1);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
