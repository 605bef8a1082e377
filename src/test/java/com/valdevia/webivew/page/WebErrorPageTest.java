package com.valdevia.webivew.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.autonavi.minimap.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.ControllerFactory;
import unnamed.H5Config;
import unnamed.PageManager;
import unnamed.PageParams;
import unnamed.PageStack;
import unnamed.PageStackEntry;
import unnamed.TopPage;
import unnamed.WebPageHelper;

@RunWith(RobolectricTestRunner.class)
public class WebErrorPageTest {
    private TopPage container;

    @Before
    public void container() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        // The TopPage container backs PageManager. Each test builds a fresh one, so the page
        // counts start from zero.
        container = new TopPage(activity, content, PageStackEntry.class, new PageStack(content));
    }

    @Test
    public void aPageOpenedWithAnEmptyUrlGetsTheOpenErrorPage() {
        WebPageHelper.showWebPage("帮助", "", "help", true, true, false);
        // The page is opened through the main looper, so it must be idled before the current page
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        WebErrorPage page = (WebErrorPage) PageManager.getCurrentPage();
        // The error page takes the web page's place; it is not stacked on top.
        assertEquals(1, container.getPageManager().getEntries().size());
        View view = page.getRootView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.title_layout).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.error_text_tip).getVisibility());
        // For this open error the refresh button is hidden and only close is offered.
        assertEquals(View.GONE, view.findViewById(R.id.refresh_btn).getVisibility());

        view.findViewById(R.id.close_icon).performClick();
        // Closing removes the only page, so no current page is left.
        assertNull(PageManager.getCurrentPage());
    }

    @Test
    public void refreshReopensTheH5ThatFailed() {
        PageParams params = new PageParams();
        // The failed page's H5Config under "h5_config" is what refresh reopens.
        params.putObject("h5_config", new H5Config("http://127.0.0.1:8099/help.html"));
        ControllerFactory.getPageContext().startPage(WebErrorPage.class, params);

        ((WebErrorPage) PageManager.getCurrentPage()).getRootView().findViewById(R.id.refresh_btn).performClick();
        WebViewPage reopened = (WebViewPage) PageManager.getCurrentPage();
        assertEquals("http://127.0.0.1:8099/help.html", reopened.getPageUrl());
        // Refresh swaps the error page for the web page, so the stack still holds one entry.
        assertEquals(1, container.getPageManager().getEntries().size());
    }

    @Test
    public void refreshWithNothingToReopenKeepsThePageWithAToast() {
        ControllerFactory.getPageContext().startPage(WebErrorPage.class, new PageParams());
        WebErrorPage page = (WebErrorPage) PageManager.getCurrentPage();

        page.getRootView().findViewById(R.id.refresh_btn).performClick();
        // Without an "h5_config" there is nothing to reopen. The error page stays and shows the
        // network error toast.
        assertSame(page, PageManager.getCurrentPage());
        assertEquals(page.getContext().getString(R.string.net_error_message), ShadowToast.getTextOfLatestToast());
    }
}
