/*
 * Handles a JavaScript action that sets the screen-always-on mode from the message's type field,
 * but only when a valid action context is present.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class JsActionHandler extends JsAction {

    @Override
    public void execute(JSONObject message, JsRequest callback) throws JSONException {
        if (message == null)
            return;

        JavaScriptMethods javaScriptMethods = getJsMethods();
        if (javaScriptMethods == null)
            return;

        JsActionContext actionContext = javaScriptMethods.getJsActionContext();
        if (null != actionContext && actionContext.isValid()) {
            // A missing type defaults to 0, and the value goes to DeviceHelper unchanged.
            int mode = message.optInt("type", 0);
            DeviceHelper.setScreenAlwaysOn(mode);
        }
    }
}
