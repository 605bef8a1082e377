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
    private byte[] cachedEntityBytes = null;

    @Override
    public UploadResult parseResult(String str) throws Throwable {
        JSONObject jSONObject = new JSONObject(str);
        int code = -1;
        String message = "";
        String detail = "";
        if (jSONObject.has("errcode")) {
            code = jSONObject.optInt("errcode");
            message = jSONObject.optString("errmsg");
            detail = jSONObject.optString("errdetail");
        }
        UploadResult uploadResult = new UploadResult();
        uploadResult.code = code;
        uploadResult.message = message;
        uploadResult.detail = detail;
        return uploadResult;
    }

    @Override
    public byte[] getEntityBytes() {
        // The body is built once per request and cached under the lock, so retries resend
        // identical bytes and concurrent callers build it only once.
        synchronized (this) {
            byte[] cached = this.cachedEntityBytes;
            if (cached != null) {
                return cached;
            }
            String str = "";
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("orderId", this.requestData.getUploadData().orderId);
                // An empty viaPoints list is still sent, while startEnd is left out when it is
                // null or empty.
                if (this.requestData.getUploadData().viaPoints != null) {
                    jSONObject.put("viaPoints", BytesUtils.formatPoints(this.requestData.getUploadData().viaPoints));
                }
                if (this.requestData.getUploadData().startEnd != null && this.requestData.getUploadData().startEnd.size() > 0) {
                    jSONObject.put("startEnd", BytesUtils.formatPoints(this.requestData.getUploadData().startEnd));
                }
                jSONObject.put("source", this.requestData.getUploadData().source);
                if (!BytesUtils.isEmpty(BaseRequest.cpProduct)) {
                    jSONObject.put("cpProduct", BaseRequest.cpProduct);
                }
                str = jSONObject.toString();
                // Only this success path fills the cache; the fallback below is recomputed on
                // every call.
                this.cachedEntityBytes = BytesUtils.encodeBytes(str.getBytes("utf-8"));
                return this.cachedEntityBytes;
            } catch (Throwable th) {
                ErrorLogger.recordException(th, getClass().getSimpleName(), "getEntityBytes");
                // If the failure came before toString, str is still empty, so an encoded empty
                // body is returned; this path uses the platform default charset, not UTF-8.
                return BytesUtils.encodeBytes(str.getBytes());
            }
        }
    }

    @Override
    public Map<String, String> buildParams() {
        // The cipher value is taken from the upload data and sent alongside the API key as a query
        // parameter.
        HashMap hashMap = new HashMap(8);
        hashMap.put("key", KeyUtils.getApiKey(this.context));
        hashMap.put("cipher", this.requestData.getUploadData().cipher);
        return hashMap;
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
