package com.amap.location.support.network;

import com.amap.location.support.header.HeaderConfig;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    public String url;
    public byte[] body;
    /**
     * Milliseconds.
     */
    public int timeout = 10000;
    /**
     * Keyed by header name, so adding the same name twice keeps the last value.
     */
    public Map<String, String> headers = new HashMap<>();

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * The product identity every upload and locate request carries.
     */
    public void addProductHeader() {
        // String.valueOf turns an unset version or adiu into the text "null". An unset productId
        // goes out as "0".
        addHeader("productId", String.valueOf(HeaderConfig.getProductId()));
        addHeader("productVersion", String.valueOf(HeaderConfig.getProductVersion()));
        addHeader("adiu", String.valueOf(HeaderConfig.getAdiu()));
    }
}
