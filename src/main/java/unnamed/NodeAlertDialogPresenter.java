/*
 * Passes the base presenter's lifecycle, key, configuration and back-press events on to its
 * NodeAlertDialogPage, in an order fixed for each event.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.KeyEvent;

import com.valdevia.pages.dialog.NodeAlertDialogPage;

public class NodeAlertDialogPresenter extends BasePresenter<NodeAlertDialogPage> {

    public NodeAlertDialogPresenter(NodeAlertDialogPage page) {
        super(page);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = page.handleKeyDown(keyCode, event);
        // the base handler always runs, even when the page consumed the key
        boolean superHandled = super.onKeyDown(keyCode, event);
        return flag || superHandled;
    }

    @Override
    public void onStart() {
        // The page handles start before the base onStart runs.
        page.handleStart();

        super.onStart();
    }

    @Override
    public void onDestroy() {
        // The page handles destroy and then releases its resources, and both happen before the
        // base onDestroy.
        page.handleDestroy();
        page.releaseResources();

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Here the base runs first and the page reacts afterwards.
        super.onConfigurationChanged(newConfig);

        page.handleConfigurationChanged();
    }

    @Override
    public PageEvents.BackPressType onBackPressed() {
        PageEvents.BackPressType backPressType = super.onBackPressed();
        // The page decides the back press only when the base returns null or TYPE_NORMAL, and any
        // other base result is returned unchanged.
        if (backPressType == null || backPressType == PageEvents.BackPressType.TYPE_NORMAL) {
            backPressType = page.handleBackPressed();
        }
        return backPressType;
    }
}
