package com.valdevia.webivew.page;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.autonavi.minimap.common.R;
import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.widget.webview.MultiTabWebView;
import com.valdevia.widget.ui.TitleBar;

import java.util.UUID;

import unnamed.BaseWebViewClient;
import unnamed.H5Config;
import unnamed.JsActionRegistry;
import unnamed.JsDataBridge;
import unnamed.JsInterfaceBridge;
import unnamed.JsPageWrapper;
import unnamed.Page2;
import unnamed.PageParams;

/**
 * The host's H5 page: the URL of its "h5_config" (H5Config) loads in an AmapWebView under a title
 * bar that shows the page's title; the page's script reaches the JS actions through "jsInterface"
 * and its stored values (H5 web storage) through "kvInterface".
 * Back goes back in the page's history, then closes the page, unless the page intercepts back.
 */
public class WebViewPage extends AbstractBasePage<JavaScriptMethods> {
    /**
     * Every page instance gets its own id, kept for its whole life.
     */
    private final String webUuid = UUID.randomUUID().toString();
    private MultiTabWebView webView;
    private TitleBar titleBar;
    private boolean intercepted;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(context);
        // The fixed id lets findView reach the bar.
        titleBar.setId(R.id.titleBar);
        // The mask 1 | 32 = 33 hides both right-hand actions and leaves the close button shown.
        titleBar.setViewVisibility(TitleBar.TYPE_RIGHT_TEXT | TitleBar.TYPE_RIGHT_IMAGE, View.GONE);
        // The arrow goes through onBackPressed, so interception and history apply; the close
        // button ends the page at once.
        titleBar.setOnBackClickListener(v -> onBackPressed());
        titleBar.setOnExBackClickListener(v -> finish());
        content.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new MultiTabWebView(context);
        // Height 0 with weight 1: the web view takes all the height left under the title bar.
        content.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);

        // Set here, not in createPresenter, because it needs the web view. attach checks for
        // BasePresenter only after onCreate returns.
        mPresenter = new JavaScriptMethods(new JsPageWrapper(this), webView, new JsActionRegistry());
        // Interfaces are added before any load, so the first page already sees them; AmapWebView
        // also re-adds them to WebViews it makes later.
        webView.addJavaScriptInterface(new JsInterfaceBridge(mPresenter), "jsInterface");
        webView.addJavaScriptInterface(new JsDataBridge(), "kvInterface");
        webView.getCurrentWebView().setWebViewClient(new BaseWebViewClient());
        webView.getCurrentWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called each time the loaded document reports a title.
                titleBar.setTitle(title);
            }
        });
        String url = getPageUrl();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            // no url to open: the open-error page takes this page's place (posted: the container
            // is still pushing this page)
            new Handler(Looper.getMainLooper()).post(() -> {
                PageParams errorParams = new PageParams();
                errorParams.putString("error_typy", "1");
                // The error page is added first, then this page leaves the stack.
                addPage(WebErrorPage.class, errorParams);
                finish();
            });
        }
    }

    /** The URL this page was opened with (its H5Config's key). */
    public String getPageUrl() {
        PageParams params = getPageParams();
        // No params or no H5Config gives null, which onCreate treats as no URL.
        Object config = params == null ? null : params.get("h5_config");
        return config instanceof H5Config ? ((H5Config) config).getKey() : null;
    }

    public View getContentView() {
        // For this page the content view is the whole root, layers and alerts included.
        return getRootView();
    }

    public void startPageForResult(Class<? extends Page2> pageClass, PageParams params, int requestCode) {
        launch(pageClass, params, requestCode);
    }

    /** While intercepted, back is left to the page's script. */
    public void setIntercepted(boolean intercepted) {
        this.intercepted = intercepted;
    }

    public String getWebUuid() {
        return webUuid;
    }

    @Override
    public void onBackPressed() {
        // While intercepted, back does nothing here.
        if (intercepted) {
            return;
        }
        mPresenter.onClickBack();
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the web view it holds.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (webView != null) {
            webView.destroy();
        }
    }
}
