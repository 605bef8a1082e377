package com.valdevia.ajx3;

import android.content.Context;
import android.webkit.WebView;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.valdevia.ajx3.views.AmapAjxView;
import com.valdevia.lifecycle.component.ComponentAjxPage;

import unnamed.OrderManager;
import unnamed.PageParams;
import unnamed.PageWithUrl;

/**
 * A page of the AJX engine: the url in its params ("url", with "jsData") runs in an AmapAjxView.
 */
public class Ajx3Page extends ComponentAjxPage implements PageWithUrl {
    /**
     * A fresh random id for each page instance, fixed for the page's life.
     */
    private final String webUuid = java.util.UUID.randomUUID().toString();
    private AmapAjxView ajxView;
    private boolean intercepted;
    /** The web views of the page's "safewebview" nodes (Ajx3SafeWebView), paused and resumed with the page. */
    private final java.util.List<WebView> webViews = new java.util.ArrayList<>();

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        ajxView = new AmapAjxView(context);
        ajxView.setJsPage(this);
        setContentView(ajxView);
        PageParams params = getPageParams();
        // With no params, both the url and the data are null.
        ajxView.load(getPageUrl(), params == null ? null : params.getObject("jsData"));
    }

    /**
     * The page runs another url in its own view (PageNavigator2: the url opened is the one this
     * page shows, or one opened while the engine had a page pending); its params follow.
     */
    public void replaceAjx(String url, String env, Object jsData, String pageId) {
        PageParams params = getPageParams();
        // The params change first, so getPageUrl and getPageName report the new url.
        if (params != null) {
            params.putString("url", url);
            params.putObject("jsData", jsData);
            params.putString("pageId", pageId);
            params.putString("env", env);
        }
        // Before onCreate there is no view yet; onCreate then loads the url just stored in the
        // params.
        if (ajxView != null) {
            ajxView.load(url, jsData);
        }
    }

    /** A web view in this page: it pauses and resumes with the page. */
    public void attachWebView(WebView webView) {
        // Null and repeated views are skipped, so each view is paused and resumed once per page
        // event.
        if (webView != null && !webViews.contains(webView)) {
            webViews.add(webView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (WebView webView : webViews) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (WebView webView : webViews) {
            webView.onPause();
        }
    }

    /**
     * An order from the page's script (sctx handleOrder): when it came from this page's own
     * context, the page starts the order's navigation session ahead (OrderManager.initOrderManager)
     * and reports it handled; else false, and OrderManager keeps it for its init delegate.
     */
    public boolean handleOrderData(IAjxContext ajxContext, String orderJson) {
        // Orders from another page's context, or sent before onCreate, are declined here.
        if (ajxView == null || ajxContext == null || ajxContext != ajxView.getAjxContext()) {
            return false;
        }
        OrderManager.getInstance().initOrderManager(ajxContext, orderJson);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ajxView != null) {
            ajxView.destroy();
        }
    }

    /** Tells the page's JS that the start screen has gone. */
    public void onSplashDismissed() {
        // The event is dropped when the view or its context is not there.
        if (ajxView != null && ajxView.getAjxContext() != null) {
            ajxView.getAjxContext().invokeJsEvent(new EventInfo.Builder().setEventName("splashDismissed").build());
        }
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
        // While intercepted, back is swallowed completely, and the page stays open.
        if (!intercepted) {
            super.onBackPressed();
        }
    }

    public AmapAjxView getAjxView() {
        return ajxView;
    }

    /** The page id the script opened this page with. */
    @Override
    public String getPageName() {
        PageParams params = getPageParams();
        return params == null ? null : params.getString("pageId");
    }

    @Override
    public String getPageUrl() {
        PageParams params = getPageParams();
        return params == null ? null : params.getString("url");
    }
}
