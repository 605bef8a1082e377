/*
 * Uploads an order's track points to the "v1/traffic/track/refresh" path. buildParams supplies the
 * API key and cipher, and getEntityBytes turns the UploadParam's track data into a JSON body. That
 * body is encoded once and cached under this object's lock. parseResult maps the JSON reply onto
 * an UploadResult. The context and requestData used here are handed to BaseRequest by the
 * constructor.
 */
package com.amap.sctx.request.waypoints.upload;

import android.content.Context;

import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.utils.BytesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ErrorLogger;
import unnamed.KeyUtils;

/**
 * @Description : 轨迹上报
 */
public class TrackRefreshRequest extends BaseRequest<UploadParam, UploadResult> {
    /**
     * Null until the first successful build, then returned as is on every later call. The catch
     * path does not set it, so a failed build is tried again on the next call.
     */
    private byte[] cachedEntityBytes = null;

    @Override
    public UploadResult parseResult(String content) throws Throwable {
        // A malformed reply makes the JSONObject constructor throw, and the exception propagates
        // to the caller. Without "errcode", code stays -1 and message and detail stay empty. For
        // example, {"errcode":0,"errmsg":"ok"} gives code 0, message "ok" and detail "".
        JSONObject json = new JSONObject(content);
        int code = -1;
        String message = "";
        String detail = "";
        if (json.has("errcode")) {
            code = json.optInt("errcode");
            message = json.optString("errmsg");
            detail = json.optString("errdetail");
        }
        UploadResult uploadResult = new UploadResult();
        uploadResult.code = code;
        uploadResult.message = message;
        uploadResult.detail = detail;
        return uploadResult;
    }

    @Override
    public byte[] getEntityBytes() {
        // Holding the lock for the whole check-and-build means two concurrent callers cannot both
        // see null and encode twice. The second caller waits and gets the cached array.
        synchronized (this) {
            byte[] cached = this.cachedEntityBytes;
            if (cached != null) {
                return cached;
            }
            String body = "";
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", this.requestData.getUploadData().orderId);
                // viaPoints is sent whenever the list is non-null, even when empty, while startEnd
                // is sent only when it holds at least one point.
                if (this.requestData.getUploadData().viaPoints != null) {
                    json.put("viaPoints", BytesUtils.formatPoints(this.requestData.getUploadData().viaPoints));
                }
                if (this.requestData.getUploadData().startEnd != null && this.requestData.getUploadData().startEnd.size() > 0) {
                    json.put("startEnd", BytesUtils.formatPoints(this.requestData.getUploadData().startEnd));
                }
                json.put("source", this.requestData.getUploadData().source);
                // cpProduct is a static value shared by all requests and is sent only when it is
                // non-empty.
                if (!BytesUtils.isEmpty(BaseRequest.cpProduct)) {
                    json.put("cpProduct", BaseRequest.cpProduct);
                }
                body = json.toString();
                this.cachedEntityBytes = BytesUtils.encodeBytes(body.getBytes("utf-8"));
                return this.cachedEntityBytes;
            } catch (Throwable th) {
                ErrorLogger.recordException(th, getClass().getSimpleName(), "getEntityBytes");
                // If the failure came before toString, body is still empty, so an encoded empty
                // body is returned; this path uses the platform default charset, not UTF-8.
                return BytesUtils.encodeBytes(body.getBytes());
            }
        }
    }

    @Override
    public Map<String, String> buildParams() {
        // Both values go into the request parameters, not the JSON body. The API key is looked up
        // from this request's context on each call.
        HashMap params = new HashMap(8);
        params.put("key", KeyUtils.getApiKey(this.context));
        params.put("cipher", this.requestData.getUploadData().cipher);
        return params;
    }

    public TrackRefreshRequest(Context context, UploadParam uploadParam) {
        super(context, uploadParam);
        // Up to three attempts; the cached body keeps each attempt's payload the same.
        retryCount = 3;
    }

    @Override
    public String getUri() {
        return "v1/traffic/track/refresh";
    }
}
