/*
 * Answers a script request by calling its callback with a JSON object holding the action name and
 * whether AMR audio recording can be used.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCanUseAction extends JsAction {

    /**
     * 处理 js 调用
     *
     * @param params  参数
     * @param request js 发来的请求
     */
    @Override
    public void execute(JSONObject params, JsRequest request) throws JSONException {

        final JavaScriptMethods javaScriptMethods = getJsMethods();
        // Nothing is sent back when the script bridge, a valid action context or the request is
        // missing.
        if (javaScriptMethods == null) {
            return;
        }
        JsActionContext jsActionContext = javaScriptMethods.getJsActionContext();
        if (jsActionContext == null || !jsActionContext.isValid()) {
            return;
        }
        if (request == null) {
            return;
        }
        boolean isCanUse = AmrAudioRecordManager.isAudioRecordCanUse();
        // JSON errors are logged here, so this block does not throw the declared JSONException.
        try {
            JSONObject obj = new JSONObject();
            obj.put("_action", request.actionName);
            obj.put("isCanUse", isCanUse);
            javaScriptMethods.callJs(request.callbackName, obj.toString());
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }
}
