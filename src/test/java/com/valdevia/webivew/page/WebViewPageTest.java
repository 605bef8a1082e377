package com.valdevia.webivew.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.autonavi.minimap.common.R;
import com.valdevia.widget.ui.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tenant.TenantServer;
import unnamed.H5Config;
import unnamed.H5PageNavigator;
import unnamed.JsInterfaceBridge;
import unnamed.PageManager;
import unnamed.PageStack;
import unnamed.PageStackEntry;
import unnamed.TopPage;

@RunWith(RobolectricTestRunner.class)
public class WebViewPageTest {
    private static final String URL = "http://127.0.0.1:8099/help.html";

    @Before
    public void container() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        new TopPage(activity, content, PageStackEntry.class, new PageStack(content));
    }

    /**
     * Depth-first search for the first WebView, since the page's content view nests it inside its
     * layout.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void routerOpensTheH5PageOnItsUrl() {
        new H5PageNavigator().openPage(null, new H5Config(URL));

        WebViewPage page = (WebViewPage) PageManager.getCurrentPage();
        assertEquals(URL, page.getPageUrl());
        assertEquals(URL, shadowOf(findWebView(page.getContentView())).getLastLoadedUrl());
    }

    private static WebResourceRequest link(String url) {
        // Every method of this stub returns the parsed Uri, so it can stand in only for getUrl().
        // Any method with another return type throws ClassCastException.
        return (WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    @Test
    public void aTelLinkStartsTheDiallerAndAnOrdinaryLinkStaysInThePage() {
        new H5PageNavigator().openPage(null, new H5Config(URL));
        WebView webView = findWebView(((WebViewPage) PageManager.getCurrentPage()).getContentView());
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();

        // Returning true means the page handled the tel link itself by starting an ACTION_VIEW
        // activity.
        assertTrue(client.shouldOverrideUrlLoading(webView, link("tel:10086")));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // Returning false lets the WebView load the ordinary link itself, so no activity is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(webView, link("http://127.0.0.1:8099/next.html")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void goAliPayAuthAnswersTheDriversCallDataAndOpensItsLinkInABrowser() throws Exception {
        TenantServer server = new TenantServer();
        // Port 0 lets the server pick a free port, which is then used for the app's server
        // setting.
        int port = server.start(0);
        try {
            unnamed.SecurityManagerTest.pointServerSetting(port);
            String link = "https://openauth.alipay.com/oauth2/publicAppAuthorize.htm?app_id=1";
            // With doOutput set and no method chosen, HttpURLConnection sends a POST. It stores
            // driver "d1" with its link and call data.
            java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(server.url() + "server/driverInfo").openConnection();
            put.setDoOutput(true);
            put.getOutputStream().write(("{\"driverId\":\"d1\",\"url\":\"" + link + "\",\"jsCallData\":{\"authorized\":0}}").getBytes());
            assertEquals(200, put.getResponseCode());

            new H5PageNavigator().openPage(null, new H5Config(URL));
            WebView webView = findWebView(((WebViewPage) PageManager.getCurrentPage()).getContentView());
            JsInterfaceBridge bridge = (JsInterfaceBridge) shadowOf(webView).getJavascriptInterface("jsInterface");
            // The unknown driver goes first. The single-intent assertion shows it opens nothing.
            bridge.send("{\"action\":\"goAliPayAuthActionSheet\",\"driverId\":\"unknown\"}", "onAuth");
            bridge.send("{\"action\":\"goAliPayAuthActionSheet\",\"driverId\":\"d1\"}", "onAuth");
            List<Intent> opened = new ArrayList<>();
            // The answer arrives asynchronously, so this polls up to 250 × 20 ms, about 5 s, and
            // stops at the first started activity.
            for (int i = 0; i < 250 && opened.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                // Drains every started activity, so a second open would still be counted and fail
                // the size check.
                for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    opened.add(next);
                }
            }
            assertEquals(1, opened.size());
            assertEquals(Intent.ACTION_VIEW, opened.get(0).getAction());
            assertEquals(link, opened.get(0).getDataString());
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            // The stored jsCallData is handed to the page's "onAuth" callback unchanged. The
            // script is the failure message.
            assertTrue(js, js.contains("onAuth") && js.contains("\"authorized\":0"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void openUrlOpensTheSchemeAndAnswersThePage() {
        new H5PageNavigator().openPage(null, new H5Config(URL));
        WebView webView = findWebView(((WebViewPage) PageManager.getCurrentPage()).getContentView());
        JsInterfaceBridge bridge = (JsInterfaceBridge) shadowOf(webView).getJavascriptInterface("jsInterface");
        bridge.send("{\"action\":\"openUrl\",\"url\":\"alipays://platformapi/startApp\"}", "onOpen");

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("alipays://platformapi/startApp", opened.getDataString());
        // The page's "onOpen" callback answers with result 1 after the scheme is started.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"result\":1"));
    }

    @Test
    public void navBarColorPaintsTheTitleBarAndItsTitle() {
        new H5PageNavigator().openPage(null, new H5Config(URL));
        WebViewPage page = (WebViewPage) PageManager.getCurrentPage();
        JsInterfaceBridge bridge = (JsInterfaceBridge) shadowOf(findWebView(page.getContentView())).getJavascriptInterface("jsInterface");
        // isNavStyleDark 1 gives the title the dark text colour #222222 over the chosen bar
        // colour.
        bridge.send("{\"action\":\"navBarColor\",\"navBarColor\":\"#1677FF\",\"isNavStyleDark\":1}", "onColor");

        TitleBar titleBar = page.getContentView().findViewById(R.id.titleBar);
        assertEquals(Color.parseColor("#1677FF"), ((ColorDrawable) titleBar.getBackground()).getColor());
        assertEquals(Color.parseColor("#222222"), titleBar.getmTitleTView().getCurrentTextColor());
    }

    @Test
    public void backClosesThePageUnlessTheH5InterceptsIt() {
        new H5PageNavigator().openPage(null, new H5Config(URL));
        WebViewPage page = (WebViewPage) PageManager.getCurrentPage();

        WebView webView = findWebView(page.getContentView());
        JsInterfaceBridge bridge = (JsInterfaceBridge) shadowOf(webView).getJavascriptInterface("jsInterface");
        bridge.send("{\"action\":\"setIntercept\",\"isIntercepted\":true}", "onIntercept");
        // The answer script names the page's web UUID, so only this page's callback is reached.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains(page.getWebUuid()));
        page.onBackPressed();
        // While the H5 intercepts back, onBackPressed leaves the page open.
        assertSame(page, PageManager.getCurrentPage());

        bridge.send("{\"action\":\"setIntercept\",\"isIntercepted\":false}", "onIntercept");
        page.onBackPressed();
        assertNull(PageManager.getCurrentPage());
    }

    public static class OpenerPage extends com.valdevia.pages.fragmentcontainer.page.AbstractBasePage<Object> {
        /**
         * -1 marks that onResult has not been called yet.
         */
        int requestCode = -1;

        @Override
        public void onResult(int requestCode, int resultCode, unnamed.PageParams data) {
            this.requestCode = requestCode;
        }
    }

    @Test
    public void aPageThatOpensTheH5GetsItsResultWhenItCloses() {
        unnamed.ControllerFactory.getPageContext().startPage(OpenerPage.class, null);
        OpenerPage opener = (OpenerPage) PageManager.getCurrentPage();
        new H5PageNavigator().openPage(opener, new H5Config(URL));
        WebViewPage page = (WebViewPage) PageManager.getCurrentPage();

        page.onBackPressed();
        assertSame(opener, PageManager.getCurrentPage());
        // Closing the H5 page returns to its opener and calls onResult with request code 99.
        assertEquals(99, opener.requestCode);
    }

    @Test
    public void titleBarShowsThePageTitle() {
        new H5PageNavigator().openPage(null, new H5Config(URL));
        WebViewPage page = (WebViewPage) PageManager.getCurrentPage();
        WebView webView = findWebView(page.getContentView());
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "帮助");
        com.valdevia.widget.ui.TitleBar bar = page.getContentView().findViewById(com.autonavi.minimap.common.R.id.titleBar);
        // getText returns a CharSequence, so content is compared rather than calling equals on a
        // String.
        assertTrue("帮助".contentEquals(bar.getmTitleTView().getText()));
    }
}
