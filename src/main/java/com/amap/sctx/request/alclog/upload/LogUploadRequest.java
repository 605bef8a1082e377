/*
 * Builds a log-upload request whose body is a plain-text, UTF-8 query string made from the
 * AlcUploadQuery fields, sent with key and cipher parameters and a text/plain header. The
 * constructor hands reqId to the callback when the callback is one of the two native callback
 * types. parseResult accepts either a custom-URL response shape or a ResultCode shape, maps
 * success to code 10000, reports the outcome to the callback as an UploadResponse with status 200
 * or 400, and returns a LogUploadResult. On a parse failure it notifies the callback with status
 * -1 and rethrows.
 */
package com.amap.sctx.request.alclog.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.sctx.alclog.SNetLog;
import com.amap.sctx.core.SCTXException;
import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.request.alclog.upload.response.UploadResponse;
import com.amap.sctx.utils.BytesUtils;
import com.cynetia.log.SLog;
import com.cynetia.network.api.http.callback.Callback;
import com.cynetia.network.api.http.callback.cpp.NativeCallback;
import com.cynetia.network.api.http.callback.cpp.NativeContinuousCallback;
import com.cynetia.network.api.http.exception.NetworkException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.KeyUtils;

/**
 * LogUploadRequest 埋点日志上传的请求
 * @Package: com.amap.sctx.request.alclog.upload
 */
public class LogUploadRequest extends BaseRequest<AlcUploadQuery, LogUploadResult> {

    private final Callback callback;
    private final int reqId;

    public LogUploadRequest(Context context, AlcUploadQuery query,
                            Callback callback, int reqId) {
        super(context, query);
        this.useOctetStream = false;
        this.callback = callback;
        this.reqId = reqId;
        // Callbacks of any other type are left unchanged.
        applyReqId();
    }

    /**
     * 应用请求id
     */
    private void applyReqId() {
        if (callback instanceof NativeCallback) {
            NativeCallback nativeCallback = ((NativeCallback) callback);
            nativeCallback.setReqId(reqId);
        } else if (callback instanceof NativeContinuousCallback) {
            NativeContinuousCallback continuousCallback = ((NativeContinuousCallback) callback);
            continuousCallback.setReqId(reqId);
        }
    }

    @Override
    public byte[] getEntityBytes() {
        // If UTF-8 encoding throws, the method falls back to the default-charset bytes passed
        // through BytesUtils.encode.
        synchronized (this) {
            String params = buildQueryString();
            try {
                return params.getBytes("utf-8");
            } catch (Throwable e) {
                e.printStackTrace();
                return BytesUtils.encode(params.getBytes());
            }
        }
    }

    public String getIPV6URL() {
        return getURL();
    }

    @Override
    public Map<String, String> getRequestHead() {
        Map<String, String> map = super.getRequestHead();
        if (map != null) {
            map.remove("Content-Type");
            map.put("Content-Type", "text/plain");
            map.put("key", KeyUtils.getKey(context));
        }
        return map;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> items = new HashMap<String, String>(8);
        items.put("key", KeyUtils.getKey(context));
        items.put("cipher", "1");
        return items;
    }

    /**
     * Joins 17 fields in a fixed order as name=value pairs separated by '&', with no trailing '&'
     * after content, for example "uid=u1&logType=2&...&content=x". A getter that returns a null
     * reference is written as the text null.
     */
    public String buildQueryString() {
        StringBuilder query = new StringBuilder();
        query.append("uid").append("=").append(requestData.getUid()).append("&");
        query.append("logType").append("=").append(requestData.getLogType()).append("&");
        query.append("version").append("=").append(requestData.getVersion()).append("&");
        query.append("idfa").append("=").append(requestData.getIdfa()).append("&");
        query.append("channel").append("=").append(requestData.getChannel()).append("&");
        query.append("uploadTime").append("=").append(requestData.getUploadTime()).append("&");
        query.append("diu").append("=").append(requestData.getDiu()).append("&");
        query.append("timestamp").append("=").append(requestData.getTimestamp()).append("&");
        query.append("miniProgramVersion").append("=").append(requestData.getMiniProgramVersion()).append("&");
        query.append("adiu").append("=").append(requestData.getAdiu()).append("&");
        query.append("mode").append("=").append(requestData.getMode()).append("&");
        query.append("imei").append("=").append(requestData.getImei()).append("&");
        query.append("h5version").append("=").append(requestData.getH5version()).append("&");
        query.append("env").append("=").append(requestData.getEnv()).append("&");
        query.append("tid").append("=").append(requestData.getTid()).append("&");
        query.append("md5").append("=").append(requestData.getMd5()).append("&");
        query.append("content").append("=").append(requestData.getContent());
        return query.toString();
    }

    public LogUploadResult execute() throws SCTXException {
        // The request URI is logged before the base class runs the request and calls parseResult.
        SNetLog.logRequest(getUri(), null, null);
        return super.execute();
    }

    @Override
    public LogUploadResult parseResult(String data) throws Throwable {
        LogUploadResult out = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String message = "";
            String desc = "";
            String dataStr = "";
            int uploadCode = 0;
            // resultCode stays -1 unless a success shape is recognised, and uploadCode stays 0
            // unless Data holds a code.
            int resultCode = -1;

            // With a custom URL, success means a top-level code of 1. For example,
            // {"code":1,"message":"ok"} gives resultCode 10000 and message "ok", and the whole
            // JSON text becomes the data.
            if (this.hasCustomUrl) {
                if (jsonObject.optInt("code") == 1) {
                    resultCode = 10000;
                }

                message = jsonObject.optString("message");
                dataStr = jsonObject.toString();
            } else if (jsonObject.has("ResultCode")) {
                JSONObject resultCodeJson = jsonObject
                        .optJSONObject("ResultCode");
                if (resultCodeJson != null) {
                    desc = resultCodeJson.optString("Desc");

                    final String code = resultCodeJson.optString("Code");
                    if ("SUCCESS".equals(code)) {
                        resultCode = 10000;
                    }
                }

                message = jsonObject.optString("Message");
                dataStr = jsonObject.optString("Data");
                // 读取 Data 内部 Json 的 code
                if (!TextUtils.isEmpty(dataStr)) {
                    // If Data is not valid JSON, the exception goes to the catch below, which
                    // reports status -1 and rethrows.
                    JSONObject dataJson = new JSONObject(dataStr);
                    uploadCode = dataJson.optInt("code");
                }
            }

            out = new LogUploadResult(uploadCode);
            out.code = resultCode;
            out.message = message;
            out.detail = desc;

            // Success is reported with status 200; any other code is reported with status 400 and
            // a NetworkException of code 1000 carrying the Desc text.
            if (resultCode == 10000) {
                SLog.i("sctxSLog", "sendLogResponse", "success",
                        "useCurrentUrl:" + hasCustomUrl + "|jsonObject:" + jsonObject + "|data:" + dataStr);
                final UploadResponse response = new UploadResponse(200, dataStr);
                callback.onSuccess(response);
            } else {
                SLog.w("sctxSLog", "sendLogResponse", "fail",
                        "useCurrentUrl:" + hasCustomUrl + "|jsonObject:" + jsonObject + "|data:" + dataStr);
                final UploadResponse response = new UploadResponse(400, dataStr);
                callback.onFailure(response, new NetworkException(1000, desc));
            }
        } catch (Throwable e) {
            final String message = e.getMessage() + Log.getStackTraceString(e);
            final UploadResponse response = new UploadResponse(-1, message);
            callback.onFailure(response, new NetworkException(2, message));
            throw e;
        }
        // Logs 1 for success and the raw code otherwise, for example -1 when no success shape was
        // found.
        SNetLog.logResponse(getUri(), null, null, out.code == 10000 ? 1 : out.code);
        return out;
    }

    @Override
    public String getUri() {
        return "v1/sdk/trace/logs";
    }
}
