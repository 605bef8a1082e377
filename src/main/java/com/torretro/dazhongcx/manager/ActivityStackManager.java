/*
 * Process-wide singleton that creates one MyActivityLifecycleCallbacks and returns that same
 * instance to every caller.
 */
package com.torretro.dazhongcx.manager;

import com.torretro.dazhongcx.base.MyActivityLifecycleCallbacks;

public class ActivityStackManager {
    private MyActivityLifecycleCallbacks lifecycleCallbacks;

    public static ActivityStackManager getInstance() {
        return Holder.instance;
    }

    private ActivityStackManager() {
        lifecycleCallbacks = new MyActivityLifecycleCallbacks();
    }

    public MyActivityLifecycleCallbacks getMyActivityLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    /**
     * The JVM initialises Holder on first access, so the instance is built lazily and exactly once
     * without explicit locking.
     */
    private static class Holder {
        private static ActivityStackManager instance = new ActivityStackManager();
    }
}
