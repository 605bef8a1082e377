package unnamed;

import android.webkit.JavascriptInterface;

import com.valdevia.jsaction.JavaScriptMethods;

/**
 * The "jsInterface" object of a web page: the page's script sends an action (JSON) and, if it
 * wants, the name of its callback function; JavaScriptMethods runs the action.
 */
public class JsInterfaceBridge {
    private final JavaScriptMethods javaScriptMethods;

    public JsInterfaceBridge(JavaScriptMethods javaScriptMethods) {
        this.javaScriptMethods = javaScriptMethods;
    }

    @JavascriptInterface
    public void send(String json) {
        javaScriptMethods.send(new String[]{json});
    }

    /**
     * Two overloads let scripts omit the callback; the array's length differs between them, one
     * element or two.
     */
    @JavascriptInterface
    public void send(String json, String callback) {
        javaScriptMethods.send(new String[]{json, callback});
    }
}
