/*
 * Fetches a configuration payload from the meta endpoint and unpacks it into a CcInfo. The reply's
 * data.cc field is decoded, decrypted and read as a nested JSON object that carries a server
 * timestamp and a debug-mode switch. Only the key is sent as a parameter. The class uses the raw
 * BaseRequest type and takes the overseas flag from the caller.
 */
package com.amap.sctx.request.tsapiLog.cc;

import android.content.Context;
import android.text.TextUtils;

import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.utils.BytesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.KeyUtils;

public class MetaCcRequest extends BaseRequest {

    public MetaCcRequest(Context context, boolean overseas) {
        super(context);
        useOctetStream = false;
        this.overseas = overseas;
    }

    @Override
    public CcInfo parseResult(String response) throws Throwable {
        JSONObject jsonObject = new JSONObject(response);
        int errcode = -1;
        String errmsg = "";
        String errdetail = "";
        if (jsonObject.has("errcode")){
            errcode = jsonObject.optInt("errcode");
            errmsg = jsonObject.optString("errmsg");
            errdetail = jsonObject.optString("errdetail");
        }
        CcInfo result = new CcInfo();
        result.errcode = errcode;
        result.errmsg = errmsg;
        result.errdetail = errdetail;
        // Success is stored as errcode 0 in CcInfo, so callers compare against 0, not 10000. Other
        // codes are kept as received.
        if (errcode == 10000){
            result.errcode = 0;
            String data = jsonObject.optString("data");
            if (!BytesUtils.isBlank(data)){
                 // getJSONObject throws when data is present but not an object, so such a reply
                 // fails the parse instead of returning a partial result.
                 jsonObject = jsonObject.getJSONObject("data");
                if (jsonObject != null){
                    data = jsonObject.optString("cc");
                    if (!TextUtils.isEmpty(data)){
                        // cc is decoded with BytesUtils.decode, then decrypted, then read as UTF-8
                        // JSON, and a failure at any step propagates to the caller.
                        data = new String(BytesUtils.decrypt(BytesUtils.decode(data)),"utf-8");
                        jsonObject = new JSONObject(data);
                        result.serverTs = jsonObject.optLong("serverTs");
                        JSONObject debugModeObj = jsonObject.optJSONObject("debugMode");
                        if (debugModeObj != null){
                            // hasDebugMode records only that the key exists, separately from its
                            // value. So enable=0 gives hasDebugMode true and debugEnabled false,
                            // while a missing key leaves both false.
                            if (debugModeObj.has("enable")) {
                                result.hasDebugMode = true;
                            }
                            result.debugEnabled = debugModeObj.optInt("enable", 0) == 1;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> parameter = new HashMap<>();
        // 设置请求参数
        parameter.put("key", KeyUtils.getKey(context));
        return parameter;
    }

    @Override
    public String getUri() {
        return "v1/meta/cc";
    }


}
