/*
 * Sends a driving "renders" request for one order and turns the JSON reply into a RendersResult.
 * The RendersQuery held as requestData is turned into a JSON body by buildRequestBody, and
 * getEntityBytes hands that body out as UTF-8 bytes. buildParams supplies the query map with the
 * key and a cipher flag. parseResult reads errcode, errmsg and errdetail, and keeps the data
 * object only when the code is 10000.
 */
package com.amap.sctx.request.renders;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.sctx.log.LogHelper2;
import com.amap.sctx.log.LogTag;
import com.amap.sctx.log.SctxLog;
import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.request.RequestPayload;
import com.amap.sctx.utils.BytesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.KeyUtils;

public class RendersHandler extends BaseRequest<RendersQuery, RendersResult> {

    /**
     * Sets the inherited octet-stream and overseas flags; overseas is also what the log calls in
     * this class pass along.
     */
    public RendersHandler(Context context, RendersQuery rendersQuery) {
        super(context, rendersQuery);
        this.useOctetStream = true;
        this.overseas = true;
    }

    @Override
    public byte[] getEntityBytes() {
        // Each call builds fresh JSON from the current query fields while holding this handler's
        // lock.
        synchronized (this) {
            byte[] bytes = null;
            String requestBody = buildRequestBody();
            try {
                bytes = requestBody.getBytes("utf-8");
            } catch (Throwable e) {
                // If UTF-8 encoding throws, the error is logged and the platform-default bytes of
                // the same text go through BytesUtils.convertBytes instead.
                SctxLog.logError(overseas, "getEntityBytes 异常！！", LogHelper2.createLogContext(null, new LogTag(false, "RendersHandler", "getEntityBytes")), e);
                bytes = BytesUtils.convertBytes(requestBody.getBytes());
            }
            return bytes;
        }
    }

    @Override
    public Map<String, String> getRequestHead() {
        Map<String, String> requestHead = super.getRequestHead();
        // Overwrites any Content-Type already in the base map, so the body is declared as UTF-8
        // JSON.
        requestHead.put("Content-Type", "application/json;charset=utf-8");
        return requestHead;
    }

    @Override
    public RendersResult parseResult(String rawResult) throws Throwable {
        try {
            JSONObject jsonObject = new JSONObject(rawResult);
            // Without an errcode key the result keeps code -1 and an empty message and detail.
            int code = -1;
            String msg = "";
            String detailMsg = "";
            if (jsonObject.has("errcode")) {
                code = jsonObject.optInt("errcode");
                msg = jsonObject.optString("errmsg");
                detailMsg = jsonObject.optString("errdetail");
            }
            RendersResult result = new RendersResult();
            result.code = code;
            result.message = msg;
            result.detail = detailMsg;
            // Data is kept only when the code is 10000 and "data" is a JSON object. A string or
            // array there makes optJSONObject return null, so data stays unset.
            if (code == 10000 && !TextUtils.isEmpty(jsonObject.optString("data"))) {
                JSONObject obj = jsonObject.optJSONObject("data");
                if (obj != null) {
                    result.data = new RequestPayload(obj.toString());
                }
            }
            return result;
        } catch (Throwable e) {
            // Any parse failure is logged together with the raw reply and then rethrown to the
            // caller.
            String message = e.getMessage() + Log.getStackTraceString(e);
            SctxLog.logError(overseas, "parseJson 异常！！ : " + rawResult + "\n error:" + message, LogHelper2.createLogContext(null, new LogTag(false, "RendersHandler", "parseJson")), e);
            throw e;
        }
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>(8);
        params.put("key", KeyUtils.getKey(context));
        params.put("cipher", "1");
        return params;
    }


    public String buildRequestBody() {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("orderId", requestData.orderId);
            requestJson.put("orderStatus", requestData.orderStatus);
            requestJson.put("sceneType", requestData.sceneType);
            requestJson.put("driverId", requestData.driverId);
            // extParams must be JSON object text; otherwise the JSONException makes this method
            // return null.
            if (requestData.extParams != null) {
                requestJson.put("extParams", new JSONObject(requestData.extParams));
            }
            return requestJson.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String getUri() {
        return "v1/route/driving/renders";
    }

}
