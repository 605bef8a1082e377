package com.torretro.dazhongcx.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixdevan.module.base.manager.ActivityStackManager;

/**
 * Keeps the SDK's activity stack in step with the activities that are alive.
 */
public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Added on creation, not on start, so a stopped activity in the background stays on the
        // stack.
        ActivityStackManager.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removal happens only here, so the stack holds each activity from creation until it is
        // destroyed.
        ActivityStackManager.getInstance().removeActivity(activity);
    }
}
