package unnamed;

import android.webkit.WebView;

/** A container holding the web view a JavaScriptMethods bridge answers into (AmapWebView). */
public interface WebViewContext {
    /**
     * WebViewAdapter treats a null return as no view to answer into.
     */
    WebView getCurrentWebView();
}
