package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;

/**
 * The bridge's web view over a WebViewContext: an answer calls the page's JS function, or the
 * native callback registered for that function name.
 */
public class WebViewAdapter extends DefaultWebView {
    private final WebViewContext webViewContext;
    /**
     * Function names with a native callback; their answers never reach the page's JS.
     */
    private final java.util.Set<String> nativeCallbacks = new java.util.HashSet<>();

    public WebViewAdapter(WebViewContext webViewContext) {
        this.webViewContext = webViewContext;
    }

    /**
     * Looked up on every call rather than kept, and it may be null.
     */
    private WebView webView() {
        return webViewContext.getCurrentWebView();
    }

    @Override
    public void evaluateJavascript(String function, String json) {
        if (nativeCallbacks.contains(function)) {
            super.evaluateJavascript(function, json);
            return;
        }
        WebView webView = webView();
        if (webView != null && !TextUtils.isEmpty(function)) {
            // Function cb with json {"a":1} runs cb({"a":1}); a null json runs cb().
            webView.evaluateJavascript(function + "(" + (json == null ? "" : json) + ")", null);
        }
    }

    @Override
    public void registerCallback(String function, JsResultCallback callback) {
        // A null callback registers nothing, so that name keeps going to the page.
        if (callback != null) {
            nativeCallbacks.add(function);
            super.registerCallback(function, callback);
        }
    }

    @Override
    public boolean canGoBack() {
        return webView() != null && webView().canGoBack();
    }

    @Override
    public void goBack() {
        if (webView() != null) {
            webView().goBack();
        }
    }

    @Override
    public void goBackOrForward(int steps) {
        if (webView() != null) {
            webView().goBackOrForward(steps);
        }
    }

    @Override
    public void stopLoading() {
        if (webView() != null) {
            webView().stopLoading();
        }
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        if (webView() != null) {
            webView().setLongClickable(longClickable);
        }
    }
}
