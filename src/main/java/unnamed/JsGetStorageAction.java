/*
 * Handles a JavaScript request to read a stored string. After checking that the bridge and its
 * context are usable, it reads "key" from the store named by "namespace" and sends the value to
 * the page's callback along with the action name.
 */
package unnamed;

import android.text.TextUtils;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class JsGetStorageAction extends JsAction {
    @Override
    public void execute(JSONObject rawJson, JsRequest cb) throws JSONException {
        JavaScriptMethods jsClientProxy = getJsMethods();
        if (jsClientProxy == null) {
            return;
        }

        JsActionContext context = jsClientProxy.getJsActionContext();
        if (context == null || !context.isValid()) {
            return;
        }

        String key = rawJson.optString("key");
        String driverName = rawJson.optString("namespace");

        // Both fields are required; if either is missing, the call ends with no callback at all.
        if (TextUtils.isEmpty(driverName) || TextUtils.isEmpty(key)) {
            return;
        }

        PrefsStore store = new PrefsStore(driverName);
        JSONObject rawJs = new JSONObject();
        rawJs.put("_action", cb.actionName);
        // A key with no stored value is read with an empty-string default.
        rawJs.put("value", store.getString(key, ""));
        jsClientProxy.callJs(cb.callbackName, rawJs.toString());
    }
}
