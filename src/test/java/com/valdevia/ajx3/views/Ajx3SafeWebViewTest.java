package com.valdevia.ajx3.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.webivew.widget.AmapWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.JsInterfaceBridge;
import unnamed.PageManager;
import unnamed.PageParams;
import unnamed.PageStack;
import unnamed.PageStackEntry;
import unnamed.TopPage;

/**
 * A page's "safewebview" loads the H5 its src names, and that H5 runs JS actions on the page; its
 * "miniwebview" loads its src too.
 */
@RunWith(RobolectricTestRunner.class)
public class Ajx3SafeWebViewTest {
    private static final String URL = "http://127.0.0.1:8099/bill.html";

    private static Ajx3Page openPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        PageParams params = new PageParams();
        params.putString("url", "path://bill.page.js");
        new TopPage(activity, content, PageStackEntry.class, new PageStack(content)).addPage(Ajx3Page.class, params);
        return (Ajx3Page) PageManager.getCurrentPage();
    }

    @Test
    public void loadsItsSrcAndItsH5RunsActionsOnThePage() {
        Ajx3Page page = openPage();

        Ajx3SafeWebView view = (Ajx3SafeWebView) Ajx.getInstance().createView(page.getAjxView().getAjxContext(), "safewebview");
        view.setAttribute("src", URL, true, false, false, false);
        WebView web = view.getCurrentWebView();
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        ((JsInterfaceBridge) shadowOf(web).getJavascriptInterface("jsInterface")).send("{\"action\":\"pageIndex\",\"value\":3}", "onIndex");
        assertEquals(3, page.getResultCode());
    }

    @Test
    public void theEscapedLoadReportsNothingAndTheNextLoadReportsOnload() throws Exception {
        AjxContext context = (AjxContext) openPage().getAjxView().getAjxContext();
        Ajx3SafeWebView view = (Ajx3SafeWebView) Ajx.getInstance().createView(context, "safewebview");
        Field listener = AmapWebView.class.getDeclaredField("h5EscapeListener");
        listener.setAccessible(true);
        ((AmapWebView.H5EscapeListener) listener.get(view)).onH5Escape(URL);

        WebView web = view.getCurrentWebView();
        for (int i = 0; i < 2; i++) {
            shadowOf(web).getWebViewClient().onPageStarted(web, URL, null);
            shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        }
        List<String> events = new ArrayList<>();
        for (EventInfo event : context.jsEvents) {
            events.add(event.eventName);
        }
        assertEquals(List.of("onload", "onShowBack"), events);
    }

    @Test
    public void theMiniWebViewLoadsItsSrcThroughItsProperty() {
        Ajx3WebView view = (Ajx3WebView) Ajx.getInstance().createView(openPage().getAjxView().getAjxContext(), "miniwebview");
        view.setAttribute("src", URL, true, false, false, false);
        assertEquals(URL, shadowOf(view).getLastLoadedUrl());
    }
}
