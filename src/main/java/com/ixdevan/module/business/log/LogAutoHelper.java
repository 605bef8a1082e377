/*
 * Turns clicks, dialog clicks, Activity and Fragment lifecycle calls, and HTTP, network, OBD and
 * order-flow events into LogInfo records, then appends them to the shared deque stored under
 * "LOG_SAVE" in DaemonDataManager. Each entry point reads the thread id and process id on the
 * caller's thread and hands the rest of the work to a cached thread pool, so the caller returns at
 * once. The pool task fills in the info text and a type label such as "event", "lifecycle" or
 * "http_normal", and ends in pushLogInfoToQueue. The tasks run concurrently, so records can reach
 * the deque in a different order from the calls that made them.
 */
package com.ixdevan.module.business.log;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ixdevan.module.base.app.AppContext;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.bean.OrderFlow;
import com.ixdevan.module.business.manager.DaemonDataManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 自动采集点击和生命周期日志，放入 LOG_SAVE 队列
 */
@Keep
public class LogAutoHelper {

    /**
     * Used only by the logcat line in onActivityCreate.
     */
    private static final String TAG = LogAutoHelper.class.getSimpleName();
    /**
     * The application context, which onClick and onLongClick pass to AutoUtil.buildViewPath.
     */
    private static Context context;
    /**
     * A cached pool starts a new thread when no idle one is free and puts no limit on queued
     * tasks, so each logged event costs one short task.
     */
    private static ExecutorService mThreadPools;

    static {
        //队列不存在时创建并保存
        if(DaemonDataManager.getInstance().getData("LOG_SAVE",LinkedBlockingDeque.class) == null){
            // Runs once, the first time the class is used. An existing deque under the same key is
            // kept, so entries already queued elsewhere are not lost. The new deque has no
            // capacity bound, so later put calls never wait for space.
            LinkedBlockingDeque<LogInfo> saveQueue = new LinkedBlockingDeque<>();
            DaemonDataManager.getInstance().putData("LOG_SAVE",saveQueue);
        }
        // Read once when the class loads, so any later change in AppContext is not seen here.
        context = AppContext.getAppContext();
        mThreadPools = Executors.newCachedThreadPool();
    }

    // onClick
    public static void onClick(final View view) {
        // The record is built before execute, so its thread id is the thread that called onClick
        // and not the pool thread that finishes the work.
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                // The path and the activity name are computed on the pool thread after onClick has
                // returned, so they reflect the view tree at that later moment.
                String viewPath = AutoUtil.buildViewPath(context, view);
                String activityName = AutoUtil.getActivityName(view);
                // Text has the form activityName:onClick:viewPath, and its type is "event", the
                // same as long clicks and dialog clicks.
                String info = activityName + ":" + "onClick" + ":" + viewPath;
                logInfo.setInfo(info);
                logInfo.setType("event");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    // onLongClick
    public static void onLongClick(final View view) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String viewPath = AutoUtil.buildViewPath(context, view);
                String activityName = AutoUtil.getActivityName(view);
                // The label here is "onLongClickListener" rather than "onLongClick", and text
                // matching on these entries must expect that.
                String info = activityName + ":" + "onLongClickListener" + ":" + viewPath;
                logInfo.setInfo(info);
                logInfo.setType("event");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    // Activity.OnCreate
    public static void onActivityCreate(final Activity activity) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                // The logcat text starts with three dashes, but the stored text on the next line
                // starts with two.
                Log.d(TAG, "---onActivityCreate---" + activity.getClass().getName());
                // For an activity class a.b.MainActivity this gives
                // "--onActivityCreate---a.b.MainActivity". Every lifecycle hook below builds the
                // same shape with its own phase label.
                String info = "--onActivityCreate---" + activity.getClass().getName();
                logInfo.setInfo(info);
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    // Activity.OnStart
    public static void onActivityStart(final Activity activity) {
        // This hook follows the same pattern as onActivityCreate but writes no logcat line. The
        // same holds for every later lifecycle hook.
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String info = "--onActivityStart---" + activity.getClass().getName();
                logInfo.setInfo(info);
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    // Activity.OnRestart
    public static void onActivityRestart(final Activity activity) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String info = "--onActivityRestart---" + activity.getClass().getName();
                logInfo.setInfo(info);
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    // Activity.OnResume
    public static void onActivityResume(final Activity activity) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String info = "--onActivityResume---" + activity.getClass().getName();
                logInfo.setInfo(info);
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    // Activity.OnPause
    public static void onActivityPause(final Activity activity) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String info = "--onActivityPause---" + activity.getClass().getName();
                logInfo.setInfo(info);
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    // Activity.OnStop
    public static void onActivityStop(final Activity activity) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String info = "--onActivityStop---" + activity.getClass().getName();
                logInfo.setInfo(info);
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    // Activity.OnDestroy
    public static void onActivityDestroy(final Activity activity) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String info = "--onActivityDestroy---" + activity.getClass().getName();
                logInfo.setInfo(info);
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    // Fragment.OnCreate
    public static void onFragmentCreate(final Fragment fragment) {
        // Handles the framework android.app.Fragment. Support-library fragments go through the
        // onFragmentV4* methods, whose labels contain "V4". Neither family has a start hook.
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String info = "--onFragmentCreate---" + fragment.getClass().getName();
                logInfo.setInfo(info);
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    // Fragment.OnResume
    public static void onFragmentResume(final Fragment fragment) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String info = "--onFragmentResume---" + fragment.getClass().getName();
                logInfo.setInfo(info);
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    // Fragment.OnPause
    public static void onFragmentPause(final Fragment fragment) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String info = "--onFragmentPause---" + fragment.getClass().getName();
                logInfo.setInfo(info);
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    // Fragment.OnStop
    public static void onFragmentStop(final Fragment fragment) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String info = "--onFragmentStop---" + fragment.getClass().getName();
                logInfo.setInfo(info);
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    // Fragment.OnDestroy
    public static void onFragmentDestroy(final Fragment fragment) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String info = "--onFragmentDestroy---" + fragment.getClass().getName();
                logInfo.setInfo(info);
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    // FragmentV4.OnCreate
    public static void onFragmentV4Create(final android.support.v4.app.Fragment fragment) {
        // The fully qualified parameter type keeps the support Fragment apart from the imported
        // framework Fragment.
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String info = "--onFragmentV4Create---" + fragment.getClass().getName();
                logInfo.setInfo(info);
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    // FragmentV4.OnResume
    public static void onFragmentV4Resume(final android.support.v4.app.Fragment fragment) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String info = "--onFragmentV4Resume---" + fragment.getClass().getName();
                logInfo.setInfo(info);
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    // FragmentV4.OnPause
    public static void onFragmentV4Pause(final android.support.v4.app.Fragment fragment) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String info = "--onFragmentV4Pause---" + fragment.getClass().getName();
                logInfo.setInfo(info);
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    // FragmentV4.OnStop
    public static void onFragmentV4Stop(final android.support.v4.app.Fragment fragment) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String info = "--onFragmentV4Stop---" + fragment.getClass().getName();
                logInfo.setInfo(info);
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    // FragmentV4.OnDestroy
    public static void onFragmentV4Destroy(final android.support.v4.app.Fragment fragment) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String info = "--onFragmentV4Destroy---" + fragment.getClass().getName();
                logInfo.setInfo(info);
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    // Dialog 的 OnClickListener
    public static void onDialogOnClickListener() {
        // The text is fixed and holds no dialog or button detail, so only the thread and process
        // ids tell these entries apart.
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String info = "--onDialogOnClickListener---";
                logInfo.setInfo(info);
                logInfo.setType("event");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    //创建日志对象，记录调用线程和进程的 id
    private static LogInfo createLogInfo() {
        // Concatenating with "" turns the long id into its decimal string.
        String threadId = Thread.currentThread().getId() + "";
        String processID = android.os.Process.myPid() + "";
        LogInfo logInfo = new LogInfo();
        logInfo.setThreadId(threadId);
        logInfo.setProcessID(processID);
        return logInfo;
    }

    /**
     * Takes a LogInfo built by the caller, overwrites its thread and process ids with the calling
     * thread's, and queues the same object later on a pool thread. The caller should not change
     * the object after passing it, and its own type and info are kept.
     */
    public static void saveLogo(final  LogInfo logInfo){
        String threadId = Thread.currentThread().getId() + "";
        String processID = android.os.Process.myPid() + "";
        logInfo.setThreadId(threadId);
        logInfo.setProcessID(processID);
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                pushLogInfoToQueue(logInfo);
            }
        });
    }


    /**
     * Joins all given lines into one "http_normal" record. A null array queues nothing, and an
     * empty array queues a record with empty text.
     */
    public static void saveHttpNormalLogs(final String[] strings){
        // These ids are captured before execute so they name the calling thread, because the
        // record itself is only created inside the task.
        final String threadId = Thread.currentThread().getId() + "";
        final String processID = android.os.Process.myPid() + "";
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder stringBuilder = new StringBuilder();
                if(strings != null){
                    for(String string:strings){
                        // A separator goes in only once the builder holds text, so {"GET /a",
                        // "200"} gives "GET /a\r\n200". {"", "x"} gives "x" with no leading break,
                        // and a null element is appended as the text "null".
                        if(!TextUtils.isEmpty(stringBuilder)){
                            stringBuilder.append("\r\n");
                        }
                        stringBuilder.append(string);
                    }
                    // Unlike the other savers, the label and the text are passed through the
                    // LogInfo constructor rather than set one by one.
                    LogInfo logInfo = new LogInfo("http_normal",stringBuilder.toString());
                    logInfo.setThreadId(threadId);
                    logInfo.setProcessID(processID);
                    pushLogInfoToQueue(logInfo);
                }
            }
        });

    }

    /**
     * This saver and the next two share one shape and differ only in the type label:
     * "http_exception", "obd_warn" and "network". Each stores the given string as the info text.
     */
    public static void saveHttpExceptionLogs(final String string){
        final String threadId = Thread.currentThread().getId() + "";
        final String processID = android.os.Process.myPid() + "";
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                LogInfo logInfo = new LogInfo();
                logInfo.setType("http_exception");
                logInfo.setProcessID(processID);
                logInfo.setThreadId(threadId);
                logInfo.setInfo(string);
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    public static void saveOBDWarnLog(final String string){
        final String threadId = Thread.currentThread().getId() + "";
        final String processID = android.os.Process.myPid() + "";
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                LogInfo logInfo = new LogInfo();
                logInfo.setType("obd_warn");
                logInfo.setProcessID(processID);
                logInfo.setThreadId(threadId);
                logInfo.setInfo(string);
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    public static void saveNetworkLogs(final String string){
        final String threadId = Thread.currentThread().getId() + "";
        final String processID = android.os.Process.myPid() + "";
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                LogInfo logInfo = new LogInfo();
                logInfo.setType("network");
                logInfo.setProcessID(processID);
                logInfo.setThreadId(threadId);
                logInfo.setInfo(string);
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    /**
     * Records an OrderFlow as an "orderFlow" entry using its toString text.
     */
    public static void saveOrderFlow(final OrderFlow orderFlow){
        final String threadId = Thread.currentThread().getId() + "";
        final String processID = android.os.Process.myPid() + "";
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                LogInfo logInfo = new LogInfo();
                logInfo.setType("orderFlow");
                logInfo.setProcessID(processID);
                logInfo.setThreadId(threadId);
                // toString runs on the pool thread, so the text shows the order flow's state when
                // the task runs, not when saveOrderFlow was called. A null orderFlow throws inside
                // the task, so nothing is queued and the caller is not told.
                logInfo.setInfo(orderFlow.toString());
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    //放入 LOG_SAVE 队列
    public static void pushLogInfoToQueue(LogInfo logInfo){
        // When called directly this runs on the caller's thread. The deque is unbounded, so put
        // returns at once. If the thread is interrupted, the stack trace is printed and this
        // record is dropped.
        try {
            DaemonDataManager.getInstance().getData("LOG_SAVE",LinkedBlockingDeque.class).put(logInfo);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
