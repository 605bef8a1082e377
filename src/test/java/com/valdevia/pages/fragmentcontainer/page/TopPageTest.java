package com.valdevia.pages.fragmentcontainer.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.valdevia.ajx3.Ajx3Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PageManager;
import unnamed.PageParams;
import unnamed.PageStack;
import unnamed.PageStackEntry;
import unnamed.TopPage;

@RunWith(RobolectricTestRunner.class)
public class TopPageTest {

    /**
     * This records the last onResult. requestCode starts at -1 so a missing call shows.
     */
    public static class ResultPage extends AbstractBasePage<Object> {
        int requestCode = -1;
        int resultCode;

        @Override
        public void onResult(int requestCode, int resultCode, PageParams data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
        }
    }

    private TopPage newContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        return new TopPage(activity, content, PageStackEntry.class, new PageStack(content));
    }

    @Test
    public void pushedAjxPageRunsItsUrlOnTop() {
        TopPage container = newContainer();
        PageParams params = new PageParams();
        params.putString("url", "path://home.page.js");
        container.addPage(Ajx3Page.class, params);

        Ajx3Page page = (Ajx3Page) PageManager.getCurrentPage();
        assertEquals("path://home.page.js", page.getAjxView().getAjxContext().getJsPath());
        // The page manager's top entry holds the same page instance that PageManager reports as
        // current.
        assertSame(page, container.getPageManager().getTopPage().page);
    }

    @Test
    public void dialogPageLeavesThePageBelowVisible() {
        TopPage container = newContainer();
        container.addPage(ResultPage.class, new PageParams());
        ResultPage below = (ResultPage) PageManager.getCurrentPage();
        // A dialog page over a page leaves that page visible, but a normal page over the dialog
        // hides the dialog.
        container.addPage(com.valdevia.ajx3.Ajx3DialogPage.class, new PageParams());
        assertEquals(View.VISIBLE, below.getRootView().getVisibility());
        AbstractBasePage<?> dialog = (AbstractBasePage<?>) PageManager.getCurrentPage();
        container.addPage(ResultPage.class, new PageParams());
        assertEquals(View.GONE, dialog.getRootView().getVisibility());
    }

    @Test
    public void finishedPageHandsItsResultBackAndUncoversTheLauncher() {
        TopPage container = newContainer();
        container.addPage(ResultPage.class, new PageParams());
        ResultPage launcher = (ResultPage) PageManager.getCurrentPage();
        // Launching with request code 99 hides the launcher until the launched page finishes.
        launcher.launch(ResultPage.class, new PageParams(), 99);
        ResultPage launched = (ResultPage) PageManager.getCurrentPage();
        assertEquals(View.GONE, launcher.getRootView().getVisibility());

        // The result is set before finish, which hands it back to the launcher as onResult(99, 7).
        launched.setPageResult(7, null);
        launched.finish();

        assertSame(launcher, PageManager.getCurrentPage());
        assertEquals(99, launcher.requestCode);
        assertEquals(7, launcher.resultCode);
        assertEquals(View.VISIBLE, launcher.getRootView().getVisibility());
        // Destroying the container's lifecycle empties the stack and clears the current page.
        container.getLifecycle().destroy();
        assertNull(PageManager.getCurrentPage());
        assertTrue(container.getPageManager().getEntries().isEmpty());
    }
}
