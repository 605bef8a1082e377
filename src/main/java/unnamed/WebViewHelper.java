/*
 * Singleton that gets a WebUrlInterceptor from ServiceLocator3 once, at construction, and forwards
 * URL checks from WebView code to it.
 */
package unnamed;

import android.webkit.WebView;

public class WebViewHelper {

    public static class WebViewHelperHolder {
        public static WebViewHelper instance = new WebViewHelper();
    }

    public static WebViewHelper getInstance() {
        return WebViewHelperHolder.instance;
    }

    /**
     * Both static helpers use the lazily created instance, so the first call made from either one
     * triggers the service lookup.
     */
    public static boolean canHandle(final String url) {
        return getInstance().service.isBlockedUrl(url);
    }

    public static boolean handleUrl(WebView view, String url) {
        return getInstance().service.shouldOverrideUrl(view, url);
    }

    public WebUrlInterceptor service;

    public WebViewHelper() {
        service = ServiceLocator3.getService(WebUrlInterceptor.class);
    }
}
