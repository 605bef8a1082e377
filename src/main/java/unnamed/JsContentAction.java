/*
 * Replies to a script request with a JSON object carrying the action name and AppInfo.getInfo()
 * under "content", sent to the request's callback.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class JsContentAction extends JsAction {

    /**
     * 处理 js 调用
     *
     * @param params  参数
     * @param request js 发来的请求
     */
    @Override
    public void execute(JSONObject params, JsRequest request) {

        final JavaScriptMethods javaScriptMethods = getJsMethods();
        // Returns silently without a bridge or a valid action context; JSON failures go to
        // ErrorReporter2 rather than the logger.
        if (javaScriptMethods == null) {
            return;
        }
        JsActionContext jsActionContext = javaScriptMethods.getJsActionContext();
        if (jsActionContext == null || !jsActionContext.isValid()) {
            return;
        }
        // 构造 js 需要的数据
        JSONObject resData = new JSONObject();
        try {
            resData.put("_action", request.actionName);
            resData.put("content", AppInfo.getInfo());

            javaScriptMethods.callJs(request.callbackName, resData.toString());
        } catch (JSONException e) {
            ErrorReporter2.report(e);
        }
    }
}
