/*
 * Posts location and module details to a cloud control endpoint and decodes the configuration it
 * returns. getEntityBytes sends buildQuery's form string as the octet-stream body, and buildParams
 * adds the key and cipher=1. parseResult unwraps the errcode envelope and, on success, decodes
 * then decrypts data.cloudInfo into the text given to CloudControlData.
 */
package com.amap.sctx.request.cloudcontrol;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.sctx.log.LogHelper2;
import com.amap.sctx.log.LogTag;
import com.amap.sctx.log.SctxLog;
import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.utils.BytesUtils;
import com.cynetia.log.SLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.KeyUtils;

public class CloudControlTask extends BaseRequest<CloudControlRequest, CloudControlResponse> {
    public CloudControlTask(Context context, CloudControlRequest request) {
        super(context, request);
        useOctetStream = true;
        overseas = true;
    }

    @Override
    public byte[] getEntityBytes() {
        synchronized (this) {
            String query = buildQuery();
            try {
                return query.getBytes("utf-8");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return BytesUtils.encrypt(query.getBytes());
            }
        }
    }

    @Override
    public CloudControlResponse parseResult(String content) throws Throwable {
        try {
            JSONObject obj = new JSONObject(content);
            String msg = "";
            String detail = "";
            int code = -1;
            if (obj.has("errcode")) {
                code = obj.optInt("errcode");
                msg = obj.optString("errmsg");
                detail = obj.optString("errdetail");
            }
            CloudControlResponse resp = new CloudControlResponse();
            resp.code = code;
            resp.message = msg;
            resp.detail = detail;
            // resp.data is set only for errcode 10000 with a non-empty object data holding a
            // non-empty cloudInfo; otherwise the response carries just code, message and detail.
            if (code == 10000) {
                String data = obj.optString("data");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject dataObj = obj.optJSONObject("data");
                    if (dataObj != null) {
                        String cloudInfo = dataObj.optString("cloudInfo");
                        if (!TextUtils.isEmpty(cloudInfo)) {
                            // cloudInfo is turned into bytes by BytesUtils.decode, then decrypted,
                            // then read as UTF-8 text and logged before being wrapped.
                            byte[] data2 = BytesUtils.decode(cloudInfo);
                            byte[] cloudata = BytesUtils.decrypt(data2);
                            String msgS = new String(cloudata, "utf-8");
                            SLog.i("sctxCloudConfig", "getCloudConfig", msgS);
                            resp.data = new CloudControlData(msgS);
                        }
                    }
                }
            }
            return resp;
        } catch (Throwable th) {
            String errMsg = th.getMessage() + Log.getStackTraceString(th);
            SctxLog.log(overseas, "parseJson 异常！！ : " + content + "\n error:" + errMsg, LogHelper2.build(null, new LogTag(false, "ALCUploadHandler", "parseJson")), th);
            throw th;
        }
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> maps = new HashMap<>(8);
        maps.put("key", KeyUtils.getKey(context));
        maps.put("cipher", "1");
        return maps;
    }

    /**
     * Joins the fields as key=value pairs separated by &, always in the order sdkVersion, lon,
     * lat, module, with values appended as they are, e.g.
     * sdkVersion=V&lon=116.4&lat=39.9&module=M.
     */
    public String buildQuery() {
        StringBuilder sb = new StringBuilder();
        sb.append("sdkVersion=").append(this.requestData.getSdkVersion());
        sb.append("&lon=").append(this.requestData.getLon());
        sb.append("&lat=").append(this.requestData.getLat());
        sb.append("&module=").append(this.requestData.getModule());
        return sb.toString();
    }

    @Override
    public String getUri() {
        return "v1/meta/cloud_control";
    }
}
