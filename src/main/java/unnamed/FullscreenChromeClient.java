/*
 * Lets a WebView's content go fullscreen by swapping the WebView for a container that holds the
 * view the page supplies, and back again. inCustomView tracks which of the two is showing, so
 * repeated show or hide calls are ignored, and the optional listener hears each switch. For
 * SafeWebView instances, prompts go first to its own handler, and progress or title updates call
 * its onPageChanged.
 */
package unnamed;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.valdevia.widget.webview.inner.SafeWebView;

public class FullscreenChromeClient extends WebChromeClient {
    public WebView           webView;
    public boolean           inCustomView;
    public FullscreenCallback fullscreenListener;
    public FrameLayout customViewContainer;

    public FullscreenChromeClient(WebView webView) {
        this.webView = webView;
    }

    public void setCustomViewContainer(FrameLayout customViewContainer) {
        this.customViewContainer = customViewContainer;
    }

    public void setFullscreenListener(FullscreenCallback listener) {
        this.fullscreenListener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Without a container set through setCustomViewContainer, fullscreen requests are ignored
        // and the WebView stays visible.
        if (customViewContainer == null) {
            return;
        }

        // A second show while already fullscreen is ignored, so the container never holds two
        // custom views.
        if (!inCustomView) {
            webView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);

            inCustomView = true;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreenChanged(true);
            }
        }
    }

    @Override
    public void onHideCustomView() {
        if (customViewContainer == null) {
            return;
        }

        if (inCustomView) {
            webView.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            // Removing the custom view lets a later show add a fresh one.
            customViewContainer.removeAllViews();

            inCustomView = false;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreenChanged(false);
            }
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (view instanceof SafeWebView) {
            SafeWebView webView = (SafeWebView) view;
            // A true result means SafeWebView answered the prompt; otherwise the default
            // WebChromeClient handling runs.
            if (webView.handleJsPrompt(view, url, message, defaultValue, result)) {
                return true;
            }
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (view instanceof SafeWebView) {
            SafeWebView webView = (SafeWebView) view;
            webView.onPageChanged(view);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (view instanceof SafeWebView) {
            SafeWebView webView = (SafeWebView) view;
            webView.onPageChanged(view);
        }
    }
}
