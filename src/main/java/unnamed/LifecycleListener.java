package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

/** A page's presenter (com.valdevia.photograph.LaunchBasePage), also registered by LifecycleRegistry: the page's lifecycle calls, each doing nothing unless the presenter takes it. */
public interface LifecycleListener {
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onConfigurationChanged(Configuration configuration) {
    }

    default void onDestroy() {
    }

    default void onPageCreated(PageParams params) {
    }

    default void onPageDestroyed() {
    }

    default PageEvents.BackPressType onBackPressed() {
        // TYPE_NORMAL lets the back press go on as usual.
        return PageEvents.BackPressType.TYPE_NORMAL;
    }

    default boolean onKeyDown(int keyCode, KeyEvent event) {
        // false leaves the key to the page and others.
        return false;
    }

    default void onPause() {
    }

    default void onResume() {
    }

    default void onStart() {
    }

    default void onStop() {
    }

    default void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Ignored unless the presenter overrides it, like every call here.
     */
    default void onEvent(int i, PageEvents.Event event, PageParams params) {
    }
}
