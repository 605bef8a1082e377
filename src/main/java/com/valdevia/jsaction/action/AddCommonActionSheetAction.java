package com.valdevia.jsaction.action;

import com.valdevia.global.Callback;
import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.photograph.CommonActionSheetPage;

import org.json.JSONObject;

import unnamed.JsAction;
import unnamed.ActivityHost;
import unnamed.JsRequest;
import unnamed.DownloadTaskScheduler;
import unnamed.JsPage;
import unnamed.JsActionContext;

/**
 * 添加通用操作PopWindow
 * AddCommonActionSheetAction
 *
 */
public class AddCommonActionSheetAction extends JsAction {

    @Override
    public void execute(JSONObject jsonObject, final JsRequest jsRequest) {
        // The page only opens when both the methods object and the context exist. Otherwise the
        // request finishes without calling back.
        final JavaScriptMethods jsMethods = getJavaScriptMethods();
        if (jsMethods == null) {
            return;
        }
        JsActionContext jsActionContext = jsMethods.getJsActionContext();
        if (jsActionContext == null) {
            return;
        }
        // Hosts that are not a JsPage ignore the request silently.
        if (jsActionContext.getPage() instanceof JsPage) {
            DownloadTaskScheduler jsPage = (JsPage) jsActionContext.getPage();
            Callback callback = new Callback<JSONObject>() {
                @Override
                public void callback(JSONObject jsonObject) {
                    // The sheet's result JSON is returned to the script under the request's
                    // callback name.
                    jsMethods.callJs(jsRequest.callbackName, jsonObject.toString());
                }

                @Override
                public void error(Throwable throwable, boolean isCallError) {

                }
            };
            // The keys "callback" and "jsonObject" are the names the opened page looks up.
            // Changing them breaks the hand-off.
            ActivityHost host = new ActivityHost();
            host.put("callback", callback);
            host.put("jsonObject", jsonObject);
            jsPage.open(CommonActionSheetPage.class, host);
        }
    }
}
