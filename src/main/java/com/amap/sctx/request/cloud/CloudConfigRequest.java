/*
 * Fetches cloud control settings made of a host and a list of URL patterns. buildParams sends the
 * key, the adiu under two names, the SDK version and the platform. parseResult reads the errcode
 * envelope and, when the code is 10000 and data is an object, hands it to parseUrlPattern. That
 * method builds a CloudConfigData whose content holds the host and the decoded, converted
 * patterns.
 */
package com.amap.sctx.request.cloud;

import android.content.Context;

import com.amap.sctx.SCTXConfig;
import com.amap.sctx.core.ServerEnvConfig;
import com.amap.sctx.core.proxy.UrlPatternUtils;
import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.utils.BytesUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.KeyUtils;

/**
 * 云控配置接口，用户获取服务端的host配置以及拦截的URL列表
 */
public class CloudConfigRequest extends BaseRequest<Object, CloudConfigResponse> {
    public CloudConfigRequest(Context context) {
        super(context);
        useOctetStream = false;
    }

    /**
     * urlPattern字段解析方法
     * */
    public CloudConfigData parseUrlPattern(JSONObject url) {
        CloudConfigData config = new CloudConfigData();
        // The data object is expected to hold a urlPattern object carrying host and whiteUrls.
        url = url.optJSONObject("urlPattern");
        String host = url.optString("host");
        JSONArray urlPatterns = url.optJSONArray("whiteUrls");
        CopyOnWriteArrayList<String> whiteUrls = new CopyOnWriteArrayList<>();

        // Each entry is URL-decoded as UTF-8 and then passed to UrlPatternUtils.convert; an
        // exception on any entry ends the loop, keeping the entries already added, and a missing
        // whiteUrls array also lands in the catch, leaving the list empty.
        try {
            for (int i = 0; i < urlPatterns.length(); i++) {
                String decodeUrlPattern = URLDecoder.decode(urlPatterns.getString(i), "UTF-8");
                whiteUrls.add(UrlPatternUtils.convert(decodeUrlPattern));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        CloudConfigContent configContent=new CloudConfigContent();
        configContent.setHost(host);
        configContent.setWhiteUrls(whiteUrls);
        config.setContent(configContent);

        return config;
    }

    @Override
    public CloudConfigResponse parseResult(String content) throws Throwable {
        CloudConfigResponse result = new CloudConfigResponse();
        JSONObject obj = new JSONObject(content);
        String msg = "";
        String detail = "";
        // -1 marks a reply without errcode, which the success check below then rejects.
        int code = -1;
        if (obj.has("errcode")) {
            code = obj.optInt("errcode");
            msg = obj.optString("errmsg");
            detail = obj.optString("errdetail");
        }
        result.code = code;
        result.message = msg;
        result.detail = detail;
        // Only 10000 fills data; any other code returns a response with data unset.
        if (code == 10000) {
            String data = obj.optString("data");
            if (!BytesUtils.isEmpty(data)) {
                JSONObject dataObj = obj.optJSONObject("data");
                if (dataObj != null) {
                    result.data = parseUrlPattern(dataObj);
                }
            }
        }
        return result;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> maps = new HashMap<>();
        maps.put("key", KeyUtils.getKey(context));
        // The same adiu value is sent under both the diu and adiu parameter names.
        maps.put("diu", SCTXConfig.getAdiu());
        maps.put("adiu", SCTXConfig.getAdiu());
        maps.put("sdk_version", ServerEnvConfig.VERSION);
        maps.put("platform", "Android");
        return maps;
    }

    @Override
    public String getUri() {
        return "v1/lbs-sctx/cloud/control";
    }
}
