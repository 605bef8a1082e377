package com.valdevia.webivew.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.WebViewCache;
import unnamed.WebViewContext;

/**
 * The host's web view container: one current WebView with JavaScript on and the page's JS
 * interfaces. An H5 escape (reloadNewUrl) opens the new URL in a fresh WebView that replaces the
 * current one, with the same interfaces.
 */
public class AmapWebView extends FrameLayout implements WebViewContext {

    /** Told of a URL the page escapes to. */
    public interface H5EscapeListener {
        void onH5Escape(String url);
    }

    private WebView currentWebView;
    /**
     * Insertion order is kept, so replacement WebViews get the interfaces in the order they were
     * added.
     */
    private final Map<String, Object> jsInterfaces = new LinkedHashMap<>();
    private final WebViewCache webViewCache = new WebViewCache();
    private H5EscapeListener h5EscapeListener;

    public AmapWebView(Context context) {
        super(context);
        // Field initializers have run by now, and the map is empty, so the first WebView starts
        // with no interfaces.
        currentWebView = newWebView();
        addView(currentWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private WebView newWebView() {
        WebView webView = new WebView(getContext());
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on in every WebView this class makes, the replacements
        // too.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        for (Map.Entry<String, Object> e : jsInterfaces.entrySet()) {
            webView.addJavascriptInterface(e.getValue(), e.getKey());
        }
        return webView;
    }

    @Override
    public WebView getCurrentWebView() {
        return currentWebView;
    }

    @SuppressLint("JavascriptInterface")
    public void addJavaScriptInterface(Object object, String name) {
        // Recorded so newWebView adds the interface to replacement WebViews; reusing a name
        // replaces the earlier object.
        jsInterfaces.put(name, object);
        currentWebView.addJavascriptInterface(object, name);
    }

    public void setH5EscapeListener(H5EscapeListener listener) {
        this.h5EscapeListener = listener;
    }

    /** Loads the URL in a new WebView that takes the current one's place. */
    public void reloadNewUrl(String url) {
        WebView old = currentWebView;
        // The replacement is built before the old view goes. The old one is removed from the view
        // tree before destroy, as WebView.destroy requires.
        currentWebView = newWebView();
        removeView(old);
        old.destroy();
        addView(currentWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentWebView.loadUrl(url);
    }

    public void loadUrl(String url) {
        currentWebView.loadUrl(url);
    }

    public void loadData(String data, String mimeType, String encoding) {
        currentWebView.loadData(data, mimeType, encoding);
    }

    /** Runs a "javascript:..." URL in the current page. */
    public void loadJs(String js) {
        // The string must be a "javascript:" URL; anything else navigates the page.
        currentWebView.loadUrl(js);
    }

    public WebViewCache getWebViewCache() {
        return webViewCache;
    }

    public void destroy() {
        // Views are detached before destroy; the web view is not to be used afterwards.
        removeAllViews();
        currentWebView.destroy();
    }
}
