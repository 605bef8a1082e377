/*
 * Hosts background worker tasks and exposes an IDZDaemonService binder to client processes.
 * Clients pass log and GPS objects, which are put on the LinkedBlockingDeque instances stored in
 * DaemonDataManager under LOG_SAVE and GPS_UPLOAD. onCreate creates those deques, creates and
 * starts the two tasks, and checks log expiry. onStartCommand, which onBind also calls, replaces
 * any task that has stopped. onDestroy tells every task to stop. Binder calls are accepted only
 * when onTransact's package, signature and permission checks all pass.
 */
package com.ixdevan.module.business.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.ixdevan.IDZDaemonService;
import com.ixdevan.module.base.LogTagUtils;
import com.ixdevan.module.business.bean.GPSUpload;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.manager.DaemonDataManager;
import com.ixdevan.module.business.manager.LogDBManager;
import com.ixdevan.module.business.task.BackgroundTask;
import com.ixdevan.module.business.task.GPSUploadTask;
import com.ixdevan.module.business.task.LogTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public class DaemonService extends Service {

    /**
     * Wrapped as a synchronized list so that element reads and replacements by index happen one at
     * a time.
     */
    private List<BackgroundTask> tasks = Collections.synchronizedList(new ArrayList<BackgroundTask>());

    @Override
    public IBinder onBind(Intent intent) {
        // Calls from callers without the custom permission are refused in onTransact.
        if (checkCallingOrSelfPermission("com.torretro.dazhongcx.chuz.permission.REMOTE_SERVICE_PERMISSION") == PackageManager.PERMISSION_DENIED) {
            return null;
        }
        // Binding also runs the task restart check in onStartCommand.
        onStartCommand(intent, 0, 0);
        return binder;
    }

    private IBinder binder = new IDZDaemonService.Stub() {
        @Override
        public String execute(String dir) {
            try {
                LogDBManager logDBManager = LogDBManager.getInstance();
                return logDBManager.initDB(dir);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public void uploadLog(LogInfo logInfo) {
            try {
                // The deque is the one created in onCreate. It has no capacity bound, so put
                // doesn't block. If the deque were missing, the exception is logged and the record
                // is dropped.
                DaemonDataManager.getInstance().getData("LOG_SAVE", LinkedBlockingDeque.class).put(logInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void uploadGps(GPSUpload gpsUpload) {
            try {
                DaemonDataManager.getInstance().getData("GPS_UPLOAD", LinkedBlockingDeque.class).put(gpsUpload);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            PackageManager pm = DaemonService.this.getPackageManager();
            // A shared user id can map to several packages. Only the first one is checked.
            String[] packages = pm.getPackagesForUid(getCallingUid());
            String packageName = null;
            if (packages != null && packages.length > 0){
                packageName = packages[0];
            }
            // All three must hold: the package name prefix, a signature matching this app's uid,
            // and the caller holding the custom permission.
            if (packageName != null && packageName.startsWith("com.torretro.dazhongcx.chuz")
                    && pm.checkSignatures(getCallingUid(), android.os.Process.myUid()) == PackageManager.SIGNATURE_MATCH
                    && DaemonService.this.checkCallingPermission("com.torretro.dazhongcx.chuz.permission.REMOTE_SERVICE_PERMISSION") == PackageManager.PERMISSION_GRANTED) {
                return super.onTransact(code, data, reply, flags);
            }
            LogTagUtils.logDaemon("onTransact 拒绝调用：" + packageName);

            // Returning false refuses the transaction without dispatching to execute, uploadLog or
            // uploadGps.
            return false;
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogTagUtils.logDaemon("onStartCommand action=" + (intent != null ? intent.getAction() : ""));

        // Indexed loop so that a stopped task can be swapped in place. The stopped task is not
        // started again; a copy of it is started and stored at the same index.
        for (int i = 0; i < tasks.size(); i++) {
            BackgroundTask task = tasks.get(i);
            if (!task.isAlive()) {
                BackgroundTask backgroundTask = task.copy();
                backgroundTask.start();
                tasks.set(i, backgroundTask);
                LogTagUtils.logDaemon("onStartCommand task is not alive,restart it " + backgroundTask);
            } else {
                LogTagUtils.logDaemon("onStartCommand task is already running ," + task);
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogTagUtils.logDaemon("---onCreate----");
        // The deques are created here, before the loop below starts any task.
        addGpsUploadTask();
        addLogSaveTask();
        for (int i = 0; i < tasks.size(); i++) {
            BackgroundTask task = tasks.get(i);
            task.start();
        }

        // If no client has called execute yet, dbReady is false, getLastLogInfo returns null and
        // nothing is cleared.
        LogDBManager.getInstance().checkLogExpiry(7);
    }

    private void addGpsUploadTask() {
        LinkedBlockingDeque deque = DaemonDataManager.getInstance().getData("GPS_UPLOAD", LinkedBlockingDeque.class);
        if (deque == null) {
            // Created only when absent, so a recreated service in the same process reuses the
            // existing deque and anything still queued in it.
            deque = new LinkedBlockingDeque();
            DaemonDataManager.getInstance().putData("GPS_UPLOAD", deque);
        }

        GPSUploadTask uploadTask = new GPSUploadTask();
        // Marked as daemon threads so they don't keep the process's VM alive on their own.
        uploadTask.setDaemon(true);
        tasks.add(uploadTask);
    }

    private void addLogSaveTask() {
        LinkedBlockingDeque deque = DaemonDataManager.getInstance().getData("LOG_SAVE", LinkedBlockingDeque.class);
        if (deque == null) {
            deque = new LinkedBlockingDeque();
            DaemonDataManager.getInstance().putData("LOG_SAVE", deque);
        }

        LogTask uploadTask = new LogTask();
        uploadTask.setDaemon(true);
        tasks.add(uploadTask);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only sets each task's continue flag to false; the tasks are not waited for.
        for (BackgroundTask task:tasks){
            task.setIsContinue(false);
        }
        LogTagUtils.logDaemon("------DaemonService onDestroy-----");
    }
}
