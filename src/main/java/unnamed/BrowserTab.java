/*
 * Contract for one browser tab page: its web view, pause and resume, back handling and page
 * events.
 */
package unnamed;

import com.valdevia.widget.webview.MultiTabWebView;

public interface BrowserTab extends BasePage {
    MultiTabWebView getWebView();

    void pause();

    void resume();

    boolean isActive();

    PageEvents.BackPressType onBack();

    void handleEvent(int i, PageEvents.Event event, PageParams params);

    void clearTabs();
}
