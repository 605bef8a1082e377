/*
 * Provides a lazily built analytics singleton whose constructor registers a lifecycle listener for
 * activity and app status events, and which hands out one shared default tracker. Both getters are
 * synchronized so concurrent first calls create one object.
 */
package com.ut.mini;

import android.os.Build;

import com.alibaba.mtl.log.d.i;

import java.util.HashMap;

import unnamed.ActivityCallbacks;
import unnamed.ActivityLifecycleTracker;
import unnamed.AppStatusMonitor;
import unnamed.UTActivityLifecycleListener;

public class UTAnalytics {

  public UTTracker defaultTracker = null;
  public static UTAnalytics instance = null;

  private UTAnalytics() {
    new HashMap<>();
    new HashMap<>();
    // Both branches add the same listener to AppStatusMonitor; only the route for activity events
    // differs.
    if(Build.VERSION.SDK_INT < 14){
      // before API 14 activities are tracked without ActivityCallbacks
      UTActivityLifecycleListener listener = new UTActivityLifecycleListener();
      ActivityLifecycleTracker.getInstance().addListener(listener, false);
      AppStatusMonitor.getInstance().addListener(listener);
    }else {
      // register the lifecycle listener
      UTActivityLifecycleListener listener = new UTActivityLifecycleListener();
      ActivityCallbacks.register(listener);
      AppStatusMonitor.getInstance().addListener(listener);
    }

  }

  /**
   * The first call runs the constructor's listener registration, so it happens once unless
   * instance is reset.
   */
  public static synchronized UTAnalytics getInstance(){
    if(instance == null){
      instance = new UTAnalytics();
    }
    return instance;
  }

  /**
   * Builds the tracker on first call and returns that same object on later calls.
   */
  public synchronized UTTracker getDefaultTracker(){
    if(defaultTracker == null){
      defaultTracker = new UTTracker();
    }
    if(defaultTracker == null){
      i.a("getDefaultTracker error", "Fatal Error,must call setRequestAuthentication method first.");
    }
    return defaultTracker;
  }
}
