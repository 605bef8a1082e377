/*
 * Sets the current page's result from an integer in an incoming JSON action. It runs only when the
 * JavaScript methods, a valid action context and a Page2 page are all present.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import org.json.JSONObject;

public class JsPageIndexAction extends JsAction {
    @Override
    public void execute(JSONObject json, JsRequest request) {
        JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }
        JsActionContext jsActionContext = jsMethods.getJsActionContext();
        if (jsActionContext == null || !jsActionContext.isValid()) {
            return;
        }
        Object o = jsActionContext.getPage();
        if (!(o instanceof Page2)) {
            return;
        }
        Page2 page = (Page2) o;
        try {
            // optInt gives -1 when "value" is missing or not an integer, so -1 means "no result",
            // and a real -1 can never be passed on.
            int result = json.optInt("value", -1);
            if (result != -1) {
                // Only AbstractBasePage subclasses take a result; other Page2 pages are ignored.
                if (page instanceof AbstractBasePage) {
                    ((AbstractBasePage) page).setPageResult(result, null);
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
