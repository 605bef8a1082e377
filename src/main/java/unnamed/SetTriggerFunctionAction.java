/*
 * JS action that passes the "function" parameter to the bridge's setTriggerFunction; a missing key
 * gives an empty string, and nothing happens once the bridge is gone.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONObject;

/**
 * @ClassName: SetTriggerFunctionAction
 * @Description: 设置回调方法
 */
public class SetTriggerFunctionAction extends JsAction {
    @Override
    public void execute(JSONObject param, JsRequest callbackInfo) {
        JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }
        String functionName = param.optString("function");
        jsMethods.setTriggerFunction(functionName);
    }
}
