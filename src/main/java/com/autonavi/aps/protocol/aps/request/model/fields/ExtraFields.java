package com.autonavi.aps.protocol.aps.request.model.fields;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named extra values of a request or answer.
 */
public class ExtraFields {
    /**
     * LinkedHashMap keeps insertion order. Putting an existing key replaces its value in the
     * original place.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    /**
     * "k1=v1&k2=v2" in insertion order.
     */
    public String getValue() {
        // Example: put("a","1") then put("b","2") gives "a=1&b=2". An empty map gives an empty
        // string.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public byte[] toBytes() {
        return getValue().getBytes(StandardCharsets.UTF_8);
    }
}
