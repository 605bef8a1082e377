package com.amap.sctx.request.vehicle;

import android.content.Context;

import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.utils.BytesUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.KeyUtils;

/**
 * Uploads vehicle positions (v1/traffic/vehicle/upload).
 */
public class VehicleUploadTask extends BaseRequest<VehicleUploadBody, VehicleUploadResult> {
    public VehicleUploadTask(Context context, VehicleUploadBody body) {
        super(context, body);
        useOctetStream = true;
    }

    /**
     * Any failure while building the JSON gives an empty body instead of an exception.
     */
    @Override
    public byte[] getEntityBytes() {
        try {
            return BytesUtils.encrypt(requestData.toJson().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new byte[0];
        }
    }

    @Override
    public VehicleUploadResult parseResult(String json) throws Throwable {
        JSONObject obj = new JSONObject(json);
        VehicleUploadResult result = new VehicleUploadResult();
        // A missing errcode reads as -1; missing messages read as empty strings.
        result.code = obj.optInt("errcode", -1);
        result.message = obj.optString("errmsg");
        result.detail = obj.optString("errdetail");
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
        return "v1/traffic/vehicle/upload";
    }
}
