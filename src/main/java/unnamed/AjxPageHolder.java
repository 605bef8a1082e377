/*
 * Tracks show, hide and pause state for one page and turns it into pageShow and pageHide calls on
 * an attached AjxView. The constructor registers a lifecycle listener and a page cache listener
 * with ControllerFactory under the page, and unregister removes both, so each holder should be
 * unregistered when its page goes away. Lifecycle callbacks notify an Ajx3Page directly and report
 * events tagged "2", cache callbacks report events tagged "1", and activity pause and resume only
 * toggle the paused flag that onPageHide reads.
 */
package unnamed;

import com.autonavi.minimap.ajx3.widget.AjxView;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

public class AjxPageHolder {
    public AbstractBasePage page;
    public Object pendingData;
    public boolean paused = false;
    /**
     * Cleared on the first onPageShow, which therefore never passes needsShow as true.
     */
    public boolean firstShow = true;
    /**
     * Set by the lifecycle onHidden callback and cleared again by the next onPageShow.
     */
    public boolean hiddenByPage = false;
    public boolean needsShow = false;
    public AjxView ajxView;

    public AjxPageHolder(AbstractBasePage page) {
        this.page = page;
        ControllerFactory.registerLifecycle(page, new PageLifecycleListener() {
            @Override
            public void onHidden() {
                hiddenByPage = true;
                AbstractBasePage abstractBasePage = AjxPageHolder.this.page;
                if (abstractBasePage instanceof Ajx3Page) {
                    Ajx3Page ajx3Page = (Ajx3Page) abstractBasePage;
                    ajx3Page.notifyPageHide();
                    if (ajx3Page.getAjxView() != null) {
                        ActiveEventReporter.reportEvent(
                                "pagehide", "2");
                    }

                }
            }

            @Override
            public void onShown() {
                AbstractBasePage abstractBasePage = AjxPageHolder.this.page;
                if (abstractBasePage instanceof Ajx3Page) {
                    Ajx3Page ajx3Page = (Ajx3Page) abstractBasePage;
                    ajx3Page.notifyPageShow();
                    if (ajx3Page.getAjxView() != null) {
                        ActiveEventReporter.reportEvent(
                                "pageshow", "2");
                    }
                }

            }
        });
        ControllerFactory.registerPageCache(page, new PageCache() {
            @Override
            public void onShow() {
                AbstractBasePage abstractBasePage = AjxPageHolder.this.page;
                if (abstractBasePage instanceof Ajx3Page && ((Ajx3Page) abstractBasePage).getAjxView() != null) {
                    ActiveEventReporter.reportEvent(
                            "pageshow", "1");
                }
            }

            @Override
            public void onHide() {
                AbstractBasePage abstractBasePage = AjxPageHolder.this.page;
                if (abstractBasePage instanceof Ajx3Page && ((Ajx3Page) abstractBasePage).getAjxView() != null) {
                    ActiveEventReporter.reportEvent(
                            "pagehide", "1");
                }
            }

            @Override
            public void onActivityPause() {
                paused = true;
            }

            @Override
            public void onActivityResume() {
                paused = false;
            }
        });
    }

    public void unregister() {
        ControllerFactory.unregisterLifecycle(page);
        ControllerFactory.unregisterPageCache(page);
    }

    public AjxPageHolder(AbstractBasePage page, AjxView ajxView) {
        this(page);
        this.ajxView = ajxView;
    }

    /**
     * Decides needsShow: false on the first show, false once after a lifecycle hide (which also
     * clears that flag), and true otherwise; for example, a second show with no lifecycle hide in
     * between passes true.
     */
    public void onPageShow() {
        if (firstShow) {
            this.needsShow = false;
            this.firstShow = false;
        } else if (hiddenByPage) {
            this.needsShow = false;
            this.hiddenByPage = false;
        } else {
            this.needsShow = true;
        }

        if (this.ajxView != null) {
            this.ajxView.pageShow(this.needsShow, this.pendingData);
            // Pending data is handed over once and then dropped; with no view attached it is kept
            // for a later show.
            this.pendingData = null;
        }
    }

    public void onPageHide() {
        // Passes whether the activity was paused at hide time, as last set by onActivityPause and
        // onActivityResume.
        boolean paused = this.paused;
        if (this.ajxView != null) {
            this.ajxView.pageHide(paused);
        }
    }

    public void setPendingData(Object pendingData) {
        this.pendingData = pendingData;
    }
}
