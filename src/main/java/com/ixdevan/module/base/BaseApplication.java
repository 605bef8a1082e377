/*
 * Application delegate run under the Tinker loader. When the base context attaches, it installs
 * multidex and Tinker patching; in onCreate it publishes the application as a static context and
 * runs the subclass's startup hooks, with routing and _onCreate limited to the main process. It
 * also tracks whether any activity is started and tells registered listeners when the app moves
 * between foreground and background. After a patch result it can schedule a relaunch of the first
 * created activity and kill the process.
 */
package com.ixdevan.module.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.DZSDKConfig;
import com.ixdevan.module.base.app.AppContext;
import com.ixdevan.module.base.upgrade.hotfix.HotFix;
import com.ixdevan.util.AndroidUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.tinker.TinkerManager;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseApplication extends DefaultApplicationLike {
    protected static Context sContext;
    private static Application mApplication;

    public static Context getApplicationContext() {
        return sContext;
    }

    public static Application getMyApplication() {
        return mApplication;
    }

    private ArrayList<OnFrontBackListener> mFrontBackListener;

    public BaseApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }


    @Override
    @TargetApi(14)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Adds secondary dex files to the class loader before any other setup.
        MultiDex.install(base);

        Beta.installTinker(this, null,
                null,
                null,
                new TinkerManager.TinkerPatchResultListener() {

                    @Override
                    public void onPatchResult(PatchResult patchResult) {
                        // A successful patch only marks it ready; whether to restart now is
                        // decided separately by HotFix.shouldRestart.
                        if (patchResult.isSuccess) {
                            HotFix.setIsPatchReady(true);
                        }

                        if (HotFix.shouldRestart()) {
                            // Relaunch the first activity shortly after the process is killed
                            final AlarmManager alarmManager = (AlarmManager) sContext.getSystemService(Context.ALARM_SERVICE);
                            try {
                                // If no lifecycle callbacks were registered, fristResumeActivity
                                // is still null, getClass throws into the empty catch, and the
                                // process is killed with no relaunch scheduled.
                                Intent intent = new Intent(sContext, fristResumeActivity.getClass());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PendingIntent restartIntent = PendingIntent.getActivity(sContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                                // One-shot wall-clock alarm one second from now, so the activity
                                // starts after killProcess below has ended this process.
                                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
                            } catch (Exception e) {
                            }
                            AndroidUtils.killProcess();
                        }
                    }
                }, null);

    }

    @TargetApi(14)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    public abstract void _onCreate();

    protected void _onCreateMore() {
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Both statics are set first because AppContext.init on the next line receives sContext
        // through the static getApplicationContext.
        mApplication = getApplication();
        sContext = getApplication();
        AppContext.init(getApplicationContext());
        // _onCreateMore runs in every process, before the process check; _onCreate runs only in
        // the main one.
        _onCreateMore();
        String proName = getProcessName(getApplication());
        // An unknown process name counts as the main process, so routing and _onCreate still run.
        if (TextUtils.isEmpty(proName) || proName.equals(getMainProcessName())) {
            initAroute();
            _onCreate();
        }
    }

    private final void initAroute() {
        if (DZSDKConfig.isRouteLogEnabled()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(getApplication());
    }

    /**
     * Finds this pid among the running app processes; returns null if the list is unavailable or
     * holds no named entry for the pid.
     */
    protected final String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppList = activityManager.getRunningAppProcesses();
        if (runningAppList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppList) {
            if (processInfo.pid == pid && processInfo.processName != null) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public abstract String getMainProcessName();

    /**
     * Lifecycle callbacks are registered lazily with the first listener, so front/back tracking
     * and fristResumeActivity only start from then; activities started earlier are not counted.
     */
    public void registerFrontBackListener(OnFrontBackListener listener) {
        if (mFrontBackListener == null) {
            mFrontBackListener = new ArrayList<>();
            activityLifecycleCallback();
        }
        synchronized (mFrontBackListener) {
            mFrontBackListener.add(listener);
        }
    }

    public void unRegisterFrontBackListener(OnFrontBackListener listener) {
        if (mFrontBackListener == null) {
            return;
        }
        synchronized (mFrontBackListener) {
            mFrontBackListener.remove(listener);
        }
    }

    /**
     * Gives each listener the time of this change and the milliseconds since the previous
     * dispatched change, 0 for the first. Example: background at 10000 then foreground at 13000
     * gives durtion 3000.
     */
    void dispatchFrontBack(boolean backGroud) {
        if (mFrontBackListener == null || mFrontBackListener.isEmpty()) {
            return;
        }

        long time = System.currentTimeMillis();
        long durtion = 0;
        if (lastBackTime > 0)
            durtion = time - lastBackTime;

        for (int i = 0; i < mFrontBackListener.size(); i++) {
            mFrontBackListener.get(i).onFrontBackChanged(backGroud, time, durtion);
        }
        lastBackTime = time;
    }

    /**
     * sActivityCount counts started but not yet stopped activities; sIsBackGround starts true so
     * the first resume reports a move to the foreground.
     */
    static int sActivityCount;
    static boolean sIsBackGround = true;
    private static long lastBackTime;
    Activity lastResumeActivity;

    public static boolean isBackGroud() {
        return sIsBackGround;
    }

    Activity fristResumeActivity;

    void activityLifecycleCallback() {

        registerActivityLifecycleCallback(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (fristResumeActivity == null) {
                    fristResumeActivity = activity;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

                sActivityCount++;

            }

            @Override
            public void onActivityResumed(Activity activity) {
                lastResumeActivity = activity;
                // Only the first resume after being in the background dispatches, so switching
                // between activities does not report foreground again.
                if (sIsBackGround) {
                    sIsBackGround = false;
                    dispatchFrontBack(sIsBackGround);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

                sActivityCount--;
                // The app counts as backgrounded when the last started activity stops; the clamp
                // to 0 keeps later starts counting from zero if stops ever outnumber starts.
                if (sActivityCount <= 0) {
                    sActivityCount = 0;
                    sIsBackGround = true;
                    dispatchFrontBack(sIsBackGround);
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    /**
     * backGroud is true on entering the background; time is the moment of the change and durtion
     * the milliseconds since the previous one.
     */
    public static interface OnFrontBackListener {
        void onFrontBackChanged(boolean backGroud, long time, long durtion);
    }
}
