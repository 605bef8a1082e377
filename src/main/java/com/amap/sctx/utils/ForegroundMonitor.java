/*
 * Reports when the app as a whole moves to the foreground or to the background. One shared
 * instance counts started activities through lifecycle callbacks, which register installs on the
 * Application. It tells the listener when that count goes from 0 to 1, or from 1 back to 0.
 */
package com.amap.sctx.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForegroundMonitor {

    private Listener listener;

    /**
     * The instance is created when this holder class is first loaded, which the JVM does once even
     * under concurrent calls.
     */
    public static class SingletonHolder {

        private final static ForegroundMonitor instance = new ForegroundMonitor();

        public static ForegroundMonitor getInstance() {
            return SingletonHolder.instance;
        }
    }

    public interface Listener {

        //app进入前台
        void onForeground();

        //app进入后台
        void onBack();
    }

    public static ForegroundMonitor getInstance() {
        return SingletonHolder.getInstance();
    }

    private ForegroundMonitor() {
    }


    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Counts activities between onStart and onStop; counting begins only once register has
        // installed the callbacks.
        private int activityCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityCount++;
            // Only the first start fires; opening a second activity raises the count to 2 with no
            // callback.
            if (activityCount == 1) {
                if (listener != null) listener.onForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            // Fires only when the last started activity stops. When switching activities, the new
            // one normally starts before the old one stops, so the count stays above 0.
            if (activityCount == 0) {
                if (listener != null) listener.onBack();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public void register(Application application, Listener listener) {
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

}
