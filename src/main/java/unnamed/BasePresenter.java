package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * The presenter of a page (AbstractBasePage): the page container hands it the page's lifecycle;
 * each callback does nothing unless a presenter overrides it.
 */
public class BasePresenter<P> implements LifecycleListener {
    /**
     * Fixed at construction for the presenter's whole life.
     */
    public final P page;

    public BasePresenter(P page) {
        this.page = page;
    }

    /** The page has been made and its content set. */
    public void onPageCreated() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    /** Whether the key press was handled here. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // false leaves the key to the page and the default handling.
        return false;
    }

    /** Back was pressed: null leaves it to the page. */
    public PageEvents.BackPressType onBackPressed() {
        return null;
    }
}
