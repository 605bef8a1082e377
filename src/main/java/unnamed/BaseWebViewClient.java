package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The WebViewClient of the host's web views (WebViewPage, Ajx3SafeWebView). */
public class BaseWebViewClient extends WebViewClient {

    /** A URL the URL interceptor takes (tel:, intent:, another app's scheme) goes to it; others load here. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (WebViewHelper.canHandle(url)) {
            // The interceptor's result is returned as is; true keeps the web view from loading the
            // URL.
            return WebViewHelper.handleUrl(view, url);
        }
        // WebViewClient's default returns false, so the web view loads the URL itself.
        return super.shouldOverrideUrlLoading(view, request);
    }
}
