/*
 * Wraps a fixed status code and a JSON string as a network Response, storing the JSON in a
 * JsonResponseBody that getBody returns.
 */
package com.amap.sctx.request.alclog.upload.response;

import com.cynetia.network.api.http.response.Response;
import com.cynetia.network.api.http.response.ResponseBody;

import java.util.List;
import java.util.Map;

/**
 * 日志上报结果解析类
 */
public class UploadResponse extends Response {
    private final int statusCode;

    private final JsonResponseBody body;

    public UploadResponse(final int status, String json){

        this.statusCode = status;
        body = new JsonResponseBody(json);
    }

    @Override
    public ResponseBody getBody() {
        return body;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getHeader(String s) {
        // No headers are kept, so every header lookup, single or full map, returns null.
        return null;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return null;
    }
}
