// Stand-in for the map app framework's JSON helper (com.autonavi.common.json): hands on to Gson.
package com.autonavi.common.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /** The object as JSON text. */
    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** The JSON text as an object of the class; null for empty or malformed text. */
    public static <T> T fromString(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
