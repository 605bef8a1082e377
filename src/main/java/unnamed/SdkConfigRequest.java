/*
 * Describes the cloud SDK-config request: a sdkConfig/obtain JSON body, a fixed version, always
 * enabled, with request-info fields merged into the signed parameters.
 */
package unnamed;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求获取云端 sdk 配置
 */
public class SdkConfigRequest extends SdkRequest {
    @Override
    public JSONObject getConfigJson() throws JSONException {
        return buildJson("sdkConfig", "obtain");
    }

    @Override
    public String buildSignedParams(RequestInfo requestInfo, HashMap<String, String> crypto, HashMap<String, String> params) throws JSONException {
        // A null map is replaced so the ParamBundle fields can be added; a caller's map is changed
        // in place and logged before signing.
        if (params == null) {
            params = new HashMap<>();
        }
        params.putAll(ParamBundle.toParams(requestInfo));
        ExceptionLogger2.log("mspl", "cf " + params);
        return super.buildSignedParams(requestInfo, crypto, params);
    }

    @Override
    public String getVersion() {
        return "5.0.0";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
