/*
 * Queries user info for one id. buildParams sends the key, the id and optional sub-order ids.
 * parseResult maps the JSON reply to a UserInfoQueryResult whose data is a UserInfoItem built by
 * BytesUtils.parseUserInfo. overseas is always true, and the body is not an octet stream.
 */
package com.amap.sctx.request.userinfo.query;

import android.content.Context;
import android.text.TextUtils;

import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.utils.BytesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.KeyUtils;

public class UserInfoQueryRequest2 extends BaseRequest<UserInfoQueryRequest, UserInfoQueryResult> {

    public UserInfoQueryRequest2(Context context, UserInfoQueryRequest param) {
        super(context,param);
        overseas = true;
        useOctetStream = false;
    }

    @Override
    public UserInfoQueryResult parseResult(String response) throws Throwable {
        UserInfoQueryResult result = new UserInfoQueryResult();
        JSONObject jsonObject = new JSONObject(response);
        // These defaults stand when errcode is missing, which makes the reply a failure with no
        // data.
        int errcode = -1;
        String errmsg = "";
        String errdetail = "";
        if (jsonObject.has("errcode")){
            errcode = jsonObject.optInt("errcode");
            errmsg = jsonObject.optString("errmsg");
            if (jsonObject.has("errdetail"))
                errdetail = jsonObject.optString("errdetail");
        }
        result.code = errcode;
        result.message = errmsg;
        result.detail = errdetail;
        // Only code 10000 reads data. The isBlank check skips a missing or blank data field, and
        // optJSONObject returns null when data is not an object, which leaves result.data null.
        if (errcode == 10000){
            String data = jsonObject.optString("data");
            if (!BytesUtils.isBlank(data)){
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null) {
                    // The false flag is passed to parseUserInfo unchanged.
                    UserInfoItem item =  BytesUtils.parseUserInfo(jsonObject,false);
                    result.data = item;
                }
            }
        }
        return result;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> parameter = new HashMap<>(8);
        // 设置请求参数
        parameter.put("key", KeyUtils.getKey(context));
        parameter.put("id", requestData.getId());
        // subOrderIds is left out entirely when null or empty, rather than sent blank.
        if (!TextUtils.isEmpty(requestData.getSubOrderIds())) {
            parameter.put("subOrderIds", requestData.getSubOrderIds());
        }
        return parameter;
    }

    @Override
    public String getUri() {
        return "v1/traffic/track/userinfo/query";
    }

}
