/*
 * Requests user info for one order and reads back its adiu. buildParams sends the key and order
 * id, and parseResult turns the JSON reply into a UserInfoResult holding code, message, detail
 * and, on success, adiu.
 */
package com.amap.sctx.request.aosUserInfo;

import android.content.Context;

import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.utils.BytesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.KeyUtils;

public class UserInfoRequest extends BaseRequest {
    private String orderId;

    public UserInfoRequest(Context context, String orderId) {
        super(context);
        overseas = true;
        useOctetStream = false;
        this.orderId = orderId;
    }

    @Override
    public UserInfoResult parseResult(String content) throws Throwable {
        UserInfoResult result = new UserInfoResult();
        JSONObject obj = new JSONObject(content);
        String msg = "";
        String detail = "";
        // Stays -1 when the reply has no errcode, so such a reply never counts as success.
        int code = -1;
        if (obj.has("errcode")) {
            code = obj.optInt("errcode");
            msg = obj.optString("errmsg");
            if (obj.has("errdetail")) {
                detail = obj.optString("errdetail");
            }
        }
        result.code = code;
        result.message = msg;
        result.detail = detail;
        // Only code 10000 reads the data object; any other code leaves adiu unset.
        if (code == 10000) {
            String data = obj.optString("data");
            // data is first read as a string to skip an absent or empty field; optJSONObject then
            // returns null when data is not an object, such as a plain string, and adiu stays
            // unset.
            if (!BytesUtils.isEmpty(data)) {
                JSONObject dataObj = obj.optJSONObject("data");
                if (dataObj != null) {
                    result.adiu = dataObj.optString("adiu");
                }
            }
        }
        return result;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> maps = new HashMap<>(8);
        maps.put("key", KeyUtils.getKey(context));
        maps.put("orderID", orderId);
        return maps;
    }

    @Override
    public String getUri() {
        return "v1/aos/route/userinfo";
    }
}
