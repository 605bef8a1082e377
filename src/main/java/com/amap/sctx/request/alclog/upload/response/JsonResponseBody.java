package com.amap.sctx.request.alclog.upload.response;

import com.cynetia.network.api.http.response.ResponseBody;

/**
 * A response body holding JSON text.
 */
public class JsonResponseBody extends ResponseBody {
    private final String json;

    public JsonResponseBody(String json) {
        this.json = json;
    }

    /**
     * Returns the text exactly as given, or null if it was built with null.
     */
    @Override
    public String string() {
        return json;
    }
}
