/*
 * Fetches driver information for the request's "driverId" through AjxRuntimeHelper and handles the
 * result asynchronously. It returns the result's "jsCallData" object to JavaScript, tagged with
 * the request's "_action", and then opens any non-empty "url" from the result in an external
 * viewer.
 */
package com.valdevia.jsaction.action;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valdevia.global.Callback;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONObject;

import unnamed.JsAction;
import unnamed.JsRequest;
import unnamed.AjxRuntimeHelper;
import unnamed.Logger2;
import unnamed.JsActionContext;

/**
 * 获取支付宝授权链接并通过浏览器打开
 *
 */
public class GoAliPayAuthActionSheetAction extends JsAction {

    @Override
    public void execute(final JSONObject param, final JsRequest jsRequest) {
        final JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }
        final JsActionContext context = jsMethods.getJsActionContext();
        // Nothing is fetched when the context is missing or no longer valid.
        if (context == null || !context.isValid()) {
            return;
        }

        final Callback callback = new Callback<JSONObject>() {
            @Override
            public void callback(JSONObject result) {
                try {

                    // A non-JSONObject value throws ClassCastException, which is logged, and
                    // JavaScript gets no reply. A missing value is sent as the string "null" by
                    // String.valueOf.
                    JSONObject jsCallData = (JSONObject) result.opt("jsCallData");
                    if (jsCallData != null) {
                        jsCallData.put("_action", param.optString("_action"));
                    }
                    jsMethods.callJs(jsRequest.callbackName, String.valueOf(jsCallData));
                    String url = result.optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // NEW_TASK is required when startActivity is called from a Context that is
                        // not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        // If no app handles the URL, the resulting ActivityNotFoundException is
                        // caught and logged below.
                        context.getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }

            @Override
            public void error(Throwable throwable, boolean b) {

            }
        };
        // A missing "driverId" becomes an empty string, which is still passed to fetchDriverInfo.
        String driverId = param.optString("driverId");
        AjxRuntimeHelper.fetchDriverInfo(driverId, callback);
    }
}
