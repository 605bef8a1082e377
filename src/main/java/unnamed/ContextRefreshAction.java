/*
 * JS action that opens the system location settings with the application context from
 * AppContextProvider2, but only while the bridge is still held and its action context reports
 * valid.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONObject;

/**
 * @ClassName: ContextRefreshAction
 * @Description: 打开系统位置页面
 */
public class ContextRefreshAction extends JsAction {
    @Override
    public void execute(JSONObject param, JsRequest callbackInfo) {
        JavaScriptMethods jsMethods = getJsMethods();
        if (null == jsMethods) {
            return;
        }
        JsActionContext context = jsMethods.getJsActionContext();
        if (null != context && context.isValid()) {
            MapSystemUtils.openLocationSettings(AppContextProvider2.getContext());
        }
    }
}
