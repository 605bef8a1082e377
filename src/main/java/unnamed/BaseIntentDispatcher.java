/*
 * Base for dispatchers that hold an Activity and open pages through whatever page PageRegistry
 * reports as current; release dismisses every registered dialog and only logs a failure.
 */
package unnamed;

import android.app.Activity;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

/**
 * 页面跳转分发基类
 */
public abstract class BaseIntentDispatcher{
    public Activity activity;

    public BaseIntentDispatcher(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        try {
            DialogRegistry.dismissAll();
        } catch (Exception e) {
            Logger2.logDebug("BaseIntentDispatcher", "" + e.getMessage());
        }
    }

    /**
     * 打开指定页面
     */
    public final void openPage(Class<? extends AbstractBasePage> pageClass, PageParams pageParams) {
        openPageAt(pageClass, pageParams, -1);
    }

    /**
     * Does nothing when there is no current page, so the request is silently dropped; openPage
     * passes index -1.
     */
    public final void openPageAt(Class<? extends AbstractBasePage> pageClass, PageParams params, int index) {
        Page2 mainPage = PageRegistry.getCurrentPage();
        if (null != mainPage) {
            mainPage.startPage(pageClass, params, index);
        }
    }
}
