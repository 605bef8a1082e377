package unnamed;

import android.webkit.WebViewClient;

/** The WebViewClient of the host's web views (WebViewPage, Ajx3SafeWebView). */
public class BaseWebViewClient extends WebViewClient {
}
