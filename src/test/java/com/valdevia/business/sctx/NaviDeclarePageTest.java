package com.valdevia.business.sctx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.autonavi.minimap.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.PageManager;
import unnamed.PageParams;
import unnamed.PageStack;
import unnamed.PageStackEntry;
import unnamed.TopPage;

@RunWith(RobolectricTestRunner.class)
public class NaviDeclarePageTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    private NaviDeclarePage open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        TopPage container = new TopPage(activity, content, PageStackEntry.class, new PageStack(content));
        PageParams params = new PageParams();
        // The page finds its listeners under these keys. Each listener records which one ran.
        params.putObject("bundle_key_agree_listener", (NaviDeclarePage.DeclareListener) () -> heard.add("agree"));
        params.putObject("bundle_key_cancel_listener", (NaviDeclarePage.DeclareListener) () -> heard.add("cancel"));
        container.addPage(NaviDeclarePage.class, params);
        return (NaviDeclarePage) PageManager.getCurrentPage();
    }

    @Test
    public void agreeTellsTheNavigationAndCloses() {
        NaviDeclarePage page = open();
        TextView confirm = (TextView) page.findView(R.id.confirm);
        // the tenant's colours style the buttons
        assertEquals(Color.parseColor(AppConfig.getConfirmTextColor()), confirm.getCurrentTextColor());
        assertEquals(Color.parseColor(AppConfig.getCancelColor()),
                ((TextView) page.findView(R.id.cancel)).getCurrentTextColor());

        confirm.performClick();
        // Exactly one agree and no cancel.
        assertEquals("[agree]", heard.toString());
        // It was the only page on the stack, so closing it leaves no current page.
        assertNull(PageManager.getCurrentPage());
    }

    @Test
    public void backCountsAsCancel() {
        // Back must call the cancel listener once and close the page.
        open().onBackPressed();
        assertEquals("[cancel]", heard.toString());
        assertNull(PageManager.getCurrentPage());
    }
}
