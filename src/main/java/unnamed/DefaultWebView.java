package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge's web view when there is none (actions run from native code): an answer goes to the
 * callback registered for its function name; there is no history.
 */
public class DefaultWebView implements BaseWebView {
    /**
     * This is a plain HashMap, so it is not safe across threads. Each function name has one
     * callback.
     */
    private final Map<String, JsResultCallback> callbacks = new HashMap<>();

    @Override
    public void evaluateJavascript(String function, String json) {
        // An answer for a function with no callback is dropped.
        JsResultCallback callback = callbacks.get(function);
        if (callback != null) {
            callback.onResult(json);
        }
    }

    @Override
    public void registerCallback(String function, JsResultCallback callback) {
        // A null callback is ignored and does not remove the old one. A new callback replaces the
        // previous one for that name.
        if (callback != null) {
            callbacks.put(function, callback);
        }
    }

    @Override
    public boolean canGoBack() {
        // There is no history, so going back is never possible, and the navigation calls below do
        // nothing.
        return false;
    }

    @Override
    public void goBack() {
    }

    @Override
    public void goBackOrForward(int steps) {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void setLongClickable(boolean longClickable) {
    }
}
