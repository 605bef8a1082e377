/*
 * Opens a CommonActionSheetPage on the hosting page, handing it the request JSON and a callback.
 * Whatever JSON the sheet later reports is sent back to JavaScript under the request's callback
 * name.
 */
package com.valdevia.jsaction.action;

import com.valdevia.global.Callback;
import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.photograph.CommonActionSheetPage;

import org.json.JSONObject;

import unnamed.JsAction;
import unnamed.JsRequest;
import unnamed.Page2;
import unnamed.PageParams;
import unnamed.JsActionContext;

/**
 * 添加通用操作PopWindow
 * AddCommonActionSheetAction
 *
 */
public class AddCommonActionSheetAction extends JsAction {

    @Override
    public void execute(JSONObject jsonObject, final JsRequest jsRequest) {
        final JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }
        JsActionContext jsActionContext = jsMethods.getJsActionContext();
        if (jsActionContext == null) {
            return;
        }
        // Hosts that are not a page ignore the request silently.
        if (jsActionContext.getPage() instanceof Page2) {
            Page2 jsPage = (Page2) jsActionContext.getPage();
            // Only successful results reach JavaScript; error is a no-op, so the page gets no
            // reply on failure.
            Callback callback = new Callback<JSONObject>() {
                @Override
                public void callback(JSONObject jsonObject) {
                    jsMethods.callJs(jsRequest.callbackName, jsonObject.toString());
                }

                @Override
                public void error(Throwable throwable, boolean isCallError) {

                }
            };
            // The callback and the original request JSON travel to the sheet under the keys
            // "callback" and "jsonObject".
            PageParams host = new PageParams();
            host.putObject("callback", callback);
            host.putObject("jsonObject", jsonObject);
            jsPage.addPage(CommonActionSheetPage.class, host);
        }
    }
}
