package com.valdevia.ajx3.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.valdevia.ajx3.Ajx3Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppModuleInitTask;
import unnamed.PageManager;
import unnamed.PageParams;
import unnamed.PageStack;
import unnamed.PageStackEntry;
import unnamed.TopPage;

@RunWith(RobolectricTestRunner.class)
public class ModuleAmapAppTest {

    static IAjxContext pushPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        TopPage container = new TopPage(activity, content, PageStackEntry.class, new PageStack(content));
        PageParams params = new PageParams();
        params.putString("url", "path://order.page.js");
        container.addPage(Ajx3Page.class, params);
        return ((Ajx3Page) PageManager.getCurrentPage()).getAjxView().getAjxContext();
    }

    /** The Application's start registered the modules: a page calls them by name. */
    @Test
    public void startedAppLetsAPageCallItsModules() {
        IAjxContext page = pushPage();

        assertTrue(Ajx.getInstance().hasModule("h5Offline"));
        assertEquals(Boolean.FALSE, Ajx.getInstance().invokeModuleMethod(page, "ajx.im", "isLogIn", "driver"));
        // a detection call without its picture gets no result
        assertNull(Ajx.getInstance().invokeModuleMethod(page, "intelligent", "runSession", "road", "", "gate"));
    }

    /** The module init task registers the modules and returns. */
    @Test
    public void moduleInitTaskRuns() {
        AppModuleInitTask.INSTANCE.run();

        assertTrue(Ajx.getInstance().hasModule("h5Offline"));
    }
}
