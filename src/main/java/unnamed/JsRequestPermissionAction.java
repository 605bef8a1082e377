/*
 * Handles a JavaScript request that opens a native dialog in the map activity and reports the
 * user's boolean answer to the page's callback. A missing bridge, an invalid context, a null
 * request or a missing map activity each end the call with no reply.
 */
package unnamed;

import android.os.Build;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class JsRequestPermissionAction extends JsAction {
    @Override
    public void execute(JSONObject rawJson, JsRequest cb) throws JSONException {
        JavaScriptMethods jsProxy = getJsMethods();
        if (jsProxy == null) {
            return;
        }

        JsActionContext context = jsProxy.getJsActionContext();
        if (context == null || !context.isValid()) {
            return;
        }

        if (cb == null) {
            return;
        }

        NewMapActivity activity = AMapAppGlobal.getNewMapActivity();
        if (!(activity instanceof NewMapActivity)) {
            return;
        }
        // Below API level 23 no dialog is shown and the page never gets a reply.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.showNativeDialog(bIsStartLocation -> {
                try {
                    JSONObject rawJs = new JSONObject();
                    rawJs.put("_action", cb.actionName);
                    // The dialog's boolean is sent as "result"; if building the JSON fails, the
                    // error is only logged and no callback is made.
                    rawJs.put("result", bIsStartLocation);
                    jsProxy.callJs(cb.callbackName, rawJs.toString());
                }
                catch (JSONException e) {
                    Logger2.logException(e);
                }
            });
        }
    }
}
