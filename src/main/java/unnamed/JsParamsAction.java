/*
 * Echoes the "params" value of the incoming data back to the script callback along with the action
 * name.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 传递给 H5 参数
 */
public class JsParamsAction extends JsAction {

    @Override
    public void execute(JSONObject data, JsRequest request) {
        final JavaScriptMethods javaScriptMethods = getJsMethods();
        if (javaScriptMethods == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_action", request.actionName);
            // opt returns null for a missing key, and put with null removes the key, so the reply
            // then carries only "_action".
            Object params = data.opt("params");
            jsonObject.put("params", params);
            javaScriptMethods.callJs(request.callbackName, jsonObject.toString());
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }
}
