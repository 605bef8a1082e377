/*
 * Builds and parses a restricted-area query. buildParams supplies the query parameters with the
 * key and a cipher flag. buildRequestBody serializes requestData into a JSON object, which
 * getEntityBytes encrypts and sends as the octet-stream body. parseResult turns the JSON reply
 * into a TrafficRestrictionResponse, keeping the data object only as raw JSON text inside a
 * RequestPayload. The constructor fixes the inherited useOctetStream and overseas flags before any
 * of these calls run.
 */
package com.amap.sctx.request.trafficrestriction;

import android.content.Context;
import android.text.TextUtils;

import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.request.RequestPayload;
import com.amap.sctx.utils.BytesUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.KeyUtils;

public class TrafficRestrictionRequest extends BaseRequest<TrafficRestrictionRequestParam, TrafficRestrictionResponse> {

    /**
     * Both inherited flags are set to true here whatever the caller passes, so this request always
     * sends a binary body with overseas set.
     */
    public TrafficRestrictionRequest(Context context, TrafficRestrictionRequestParam param) {
        super(context, param);
        useOctetStream = true;
        overseas = true;
    }

    @Override
    public byte[] getEntityBytes() {
        // Serializes concurrent calls on the same request instance, so each call builds and
        // encrypts the body in one pass.
        synchronized (this) {
            String requestBody = buildRequestBody();
            try {
                // The UTF-8 bytes are encrypted first. If that throws, the failure is logged and
                // the body is encrypted again from the default charset, and a second failure
                // propagates to the caller.
                return BytesUtils.encrypt(requestBody.getBytes(StandardCharsets.UTF_8));
            } catch (Throwable e) {
                SExceptionLog.e("sctxNetwork", "TrafficRestrictionHandler-getEntityBytes", e);
                return BytesUtils.encrypt(requestBody.getBytes());
            }
        }
    }

    @Override
    public Map<String, String> getRequestHead() {
        // Adds the JSON content type on top of the inherited headers, replacing any Content-Type
        // entry already in the map.
        Map<String, String> head = super.getRequestHead();
        head.put("Content-Type", "application/json;charset=utf-8");
        return head;
    }

    @Override
    public TrafficRestrictionResponse parseResult(String response) throws Throwable {
        try {
            JSONObject json = new JSONObject(response);
            // These defaults of -1 and empty strings stay in place when the reply has no errcode
            // field, so such a reply comes back as a failure without data.
            int errcode = -1;
            String errmsg = "";
            String errdetail = "";
            if (json.has("errcode")) {
                errcode = json.optInt("errcode");
                errmsg = json.optString("errmsg");
                errdetail = json.optString("errdetail");
            }
            TrafficRestrictionResponse result = new TrafficRestrictionResponse();
            result.code = errcode;
            result.message = errmsg;
            result.detail = errdetail;
            // Only this code fills data. For example, {"errcode":10000,"data":{...}} yields a
            // result whose data holds that object's JSON text, while any other code returns just
            // code, message and detail.
            if (errcode == 10000) {//表示请求成功
                String dataString = json.optString("data");
                // optString gives an empty string for a missing key, so absent data is skipped.
                // When data is present but not an object, for example a plain string,
                // optJSONObject returns null and data stays unset.
                if(!TextUtils.isEmpty(dataString)) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        result.data = new RequestPayload(data.toString());
                    }
                }
            }
            return result;
        } catch (Throwable e) {
            SExceptionLog.e("sctxNetwork", "TrafficRestrictionHandler-parseJson", e);
            throw e;
        }
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> parameter = new HashMap<>(8);
        // 设置请求参数
        parameter.put("key", KeyUtils.getKey(context));
        // The cipher flag is always sent as 1.
        parameter.put("cipher", "1");
        // The inherited cpProduct is added only when it is not blank.
        if (!BytesUtils.isBlank(cpProduct)) {
            parameter.put("cpProduct", cpProduct);
        }

        return parameter;
    }

    @Override
    public String getUri() {
        return "v1/transportation/restrict/area";
    }


    /**
     * Returns null if any put throws JSONException.
     */
    public String buildRequestBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("adiu", requestData.adiu);
            body.put("driverId", requestData.driverId);
            body.put("driverUniqueId", requestData.driverUniqueId);
            body.put("scene", requestData.scene);
            body.put("type", requestData.type);
            JSONArray ar=new JSONArray();
            // cityCode is wrapped in a one-element array, so cityCodes always carries exactly one
            // entry.
            ar.put(requestData.cityCode);
            body.put("cityCodes", ar);
            body.put("vehicleType", requestData.vehicleType);
            body.put("usertype", requestData.usertype);
            body.put("plate", requestData.plate);

            return body.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
