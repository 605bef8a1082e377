/*
 * Base for actions invoked from JavaScript. init must run first and stores the bridge weakly, so
 * getJsMethods returns null once the bridge is collected; subclasses check for that.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: JsAction
 * @Description: 支持JS交互
 */
public abstract class JsAction {
    public WeakReference<JavaScriptMethods> jsMethodsRef;

    public JavaScriptMethods getJsMethods() {
        return jsMethodsRef.get();
    }

    public final void init(JavaScriptMethods jsMethods) {
        this.jsMethodsRef = new WeakReference<>(jsMethods);
    }

    public abstract void execute(JSONObject param, JsRequest request) throws JSONException;
}
