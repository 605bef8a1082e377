package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A full-screen dialog showing an agreement's web page.
 */
public class AgreementDialog extends Dialog {
    public final String url;
    public final WebView webView;

    public AgreementDialog(Activity activity, boolean fullScreen, String url, boolean cancelable) {
        // The theme is fixed at construction: full screen without an action bar, or the standard
        // dialog theme.
        super(activity, fullScreen ? android.R.style.Theme_Material_Light_NoActionBar_Fullscreen
                : android.R.style.Theme_Material_Light_Dialog);
        this.url = url;
        setCancelable(cancelable);
        webView = new WebView(activity);
        // With a plain WebViewClient set, links tapped in the agreement load inside this WebView
        // instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Loading starts in the constructor, before show() is called.
        webView.loadUrl(url);
    }
}
