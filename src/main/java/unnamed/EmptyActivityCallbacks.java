/*
 * No-op LifecycleListener: every callback does nothing. It can stand in wherever a listener is
 * required but no page behavior is wanted. Only the two methods with return values have fixed
 * answers: the back press type is always TYPE_NORMAL, and key events always get false.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

public final class EmptyActivityCallbacks implements LifecycleListener {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPageCreated(PageParams params) {
    }

    @Override
    public void onPageDestroyed() {
    }

    /**
     * Always reports TYPE_NORMAL, whatever the page state.
     */
    @Override
    public PageEvents.BackPressType onBackPressed() {
        return PageEvents.BackPressType.TYPE_NORMAL;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onEvent(int i, PageEvents.Event event, PageParams params) {
    }
}
