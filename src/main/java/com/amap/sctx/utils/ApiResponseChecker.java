/*
 * Turns a server JSON reply into either a silent return or an SCTXException. checkResponse accepts
 * two reply shapes, errcode/errmsg or status/infocode/info, and pulls out a code and a message. It
 * hands failures to handleError, which logs the whole reply under the API tag and then throws with
 * that code and message. Text that is not JSON becomes a protocol-error SCTXException.
 */
package com.amap.sctx.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.KeyUtils;

import com.amap.sctx.core.SCTXException;
import com.amap.sctx.core.ServerEnvConfig;
import com.amap.sctx.log.LogHelper2;
import com.amap.sctx.log.LogSource;
import com.amap.sctx.log.SctxLog;

public class ApiResponseChecker {
    public static void checkResponse(Context context, String responseStr, String apiTag, boolean debug) throws SCTXException {
        try {
            JSONObject resp = new JSONObject(responseStr);
            // An errcode key takes precedence over status/infocode; when both are present, only
            // errcode is checked.
            if (resp.has("errcode")) {
                int errorCode = resp.optInt("errcode");
                String errorMsg = resp.optString("errmsg");
                handleError(context, errorCode, errorMsg, resp, apiTag, debug);
            } else if (resp.has("status") && resp.has("infocode")) {
                String status = resp.optString("status");
                int codeInt = resp.optInt("infocode");
                if ("1".equals(status)) {
                    // success
                } else {
                    String errorMsg = resp.optString("info");
                    // Only status "0" is treated as failure; any value other than "0" or "1" falls
                    // through without an exception.
                    if ("0".equals(status)) {
                        handleError(context, codeInt, errorMsg, resp, apiTag, debug);
                    }
                }

            }
        } catch (JSONException e) {
            throw new SCTXException("协议解析错误 - ProtocolException");
        }
    }

    public static void handleError(Context context, int code, String msg, JSONObject resp, String apiTag, boolean debug) throws SCTXException {
        // Codes 0 and 10000 count as success, so an errcode of 0, or a status of "0" with infocode
        // 10000, passes silently.
        if (code == 0 || code == 10000) {
            return;
        }

        StringBuilder detail = new StringBuilder();
        detail.append(apiTag);
        detail.append(" 返回失败！").append(resp.toString());

        if (context != null) {
            // For auth codes 10001 and 10002, when a context is given, the log also carries the
            // key (or overrideHost when it is set) and the SHA1 and package string.
            if (code == 10001 || code == 10002) {
                detail.append("鉴权失败！！").append("#key#");
                if (TextUtils.isEmpty(ServerEnvConfig.overrideHost)) {
                    detail.append(KeyUtils.getKey(context));
                } else {
                    detail.append(ServerEnvConfig.overrideHost);
                }
                detail.append("#SHA1AndPackage#");
                detail.append(KeyUtils.getSha1AndPackage(context.getApplicationContext()));
            }
        }

        SctxLog.error(debug, detail.toString(), LogHelper2.create(null, new LogSource(apiTag)), null);
        throw new SCTXException(code, msg);
    }
}
