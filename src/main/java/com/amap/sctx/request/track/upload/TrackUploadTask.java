package com.amap.sctx.request.track.upload;

import android.content.Context;

import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.utils.BytesUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ErrorLogger;
import unnamed.KeyUtils;

/**
 * Uploads the driver's track and position of an order (v1/traffic/track/upload); the body is the
 * JSON of TrackUploadBody. The same content goes over the websocket when that is up.
 */
public class TrackUploadTask extends BaseRequest<TrackUploadParams, TrackUploadResult> {
    /**
     * Built once and reused for retries, so changes to the body after the first call are not sent.
     */
    private byte[] cachedEntityBytes;

    public TrackUploadTask(Context context, TrackUploadParams params) {
        super(context, params);
        // The body goes out as encrypted bytes, not JSON text.
        useOctetStream = true;
    }

    @Override
    public synchronized byte[] getEntityBytes() {
        if (cachedEntityBytes == null) {
            try {
                cachedEntityBytes = BytesUtils.encrypt(requestData.getBody().toJson().toString()
                        .getBytes(StandardCharsets.UTF_8));
            } catch (Throwable th) {
                ErrorLogger.recordException(th, "TrackUploadTask", "getEntityBytes");
                // A failure caches an empty body, and later calls send that without trying again.
                cachedEntityBytes = new byte[0];
            }
        }
        return cachedEntityBytes;
    }

    @Override
    public TrackUploadResult parseResult(String json) throws Throwable {
        JSONObject obj = new JSONObject(json);
        TrackUploadResult result = new TrackUploadResult();
        // Without errcode the result keeps its default code, message and detail.
        if (obj.has("errcode")) {
            result.code = obj.optInt("errcode");
            result.message = obj.optString("errmsg");
            result.detail = obj.optString("errdetail");
        }
        // The server's success code 10000 counts as 0 here, the code the upload callers test.
        if (result.code == 10000) {
            result.code = 0;
        }
        return result;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>(8);
        params.put("key", KeyUtils.getKey(context));
        params.put("cipher", "1");
        return params;
    }

    @Override
    public String getUri() {
        return "v1/traffic/track/upload";
    }
}
