/*
 * Finds the current process name by trying cheaper sources before costlier ones, caches it, and
 * uses it to decide whether this is the app's main process. getProcessName moves to the next
 * source whenever one yields null or empty text, and reaches the ActivityManager query only after
 * privacy consent. isMainProcess compares the name with the package name, falls back to a scan of
 * running processes when the lookup returns null, and caches the answer.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.autonavi.utils.io.IOUtil;
import com.valdevia.global.AMapAppGlobal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

public class ProcessNameUtils {
    /**
     * Holds the last lookup result; only a non-empty value short-circuits later calls, so a failed
     * lookup is retried in full next time.
     */
    public static String processNameCache;
    /**
     * Boxed so that null can mean not yet computed; once set, the answer is never recomputed.
     */
    public static Boolean mainProcessCache;

    /**
     * 尽量多利用系统接口获取当前进程名，避免不必要的性能消耗。
     * 获取顺序：
     * <li>1. Application的getProcessName();</li>
     * <li>2. ActivityThread.currentProcessName();</li>
     * <li>3. /proc/PID/cmdline;</li>
     * <li>4. ActivityManager.getRunningAppProcesses();</li>
     */
    public static String getProcessName(Context appContext) {
        if (!TextUtils.isEmpty(processNameCache)) {
            return processNameCache;
        }

        processNameCache = getProcessNameFromApplication();
        if (!TextUtils.isEmpty(processNameCache)) {
            return processNameCache;
        }

        processNameCache = getProcessNameByReflection();
        if (!TextUtils.isEmpty(processNameCache)) {
            return processNameCache;
        }

        processNameCache = getProcessNameFromProc();
        if (!TextUtils.isEmpty(processNameCache)) {
            return processNameCache;
        }

        // The running-process list is consulted only once PermissionManager.isPrivacyAgreed
        // returns true; before that, a failed search returns the last empty or null result.
        if (PermissionManager.isPrivacyAgreed()) {
            processNameCache = getProcessNameByActivityManager(appContext);
            if (!TextUtils.isEmpty(processNameCache)) {
                return processNameCache;
            }
        }

        return processNameCache;
    }
    /**
     * 通过ActivityManager获取系统正在运行的进程列表，并对比当前进程的pid，确定进程名。
     */
    @Nullable
    public static String getProcessNameByActivityManager(Context appContext) {
        if (appContext == null) {
            return null;
        }
        try {
            ActivityManager am = (ActivityManager)appContext.getSystemService(Context.ACTIVITY_SERVICE);
            int myPid = android.os.Process.myPid();
            // Matches on this process's pid; any exception while querying is logged and yields
            // null.
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.pid == myPid) {
                    return process.processName;
                }
            }
        } catch (Throwable e) {
            Logger2.logException(e);
        }
        return null;
    }

    public static String getProcessNameByReflection() {
        String processName = null;
        try {
            // Loads ActivityThread without initialising it and calls its static currentProcessName
            // with a null receiver; a non-String result leaves null.
            Class<?> appClass = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = appClass.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object result = method.invoke(null);
            if (result instanceof String) {
                processName = (String) result;
            }
        } catch (Throwable e) {
            Logger2.logException(e);
        }
        return processName;
    }
    /**
     * 读取/proc/[pid]/cmdline获取进程名。
     */
    @Nullable
    public static String getProcessNameFromProc() {
        BufferedReader cmdlineReader = null;
        String processName = null;
        try {
            File cmdlineFile = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            cmdlineReader = new BufferedReader(new FileReader(cmdlineFile));
            // trim also strips the NUL bytes that pad cmdline, because it removes every character
            // at or below a space; an empty file makes readLine return null, and the resulting
            // exception is logged and gives null.
            processName = cmdlineReader.readLine().trim();
        } catch (Throwable e) {
            Logger2.logException(e);
        } finally {
            IOUtil.closeQuietly(cmdlineReader);
        }
        return processName;
    }

    /**
     * 9.0(api level28)以及之后版本可以直接在Application类中获取进程名。
     */
    @Nullable
    public static String getProcessNameFromApplication() {
        // Application.getProcessName exists only from API 28; older versions fall through to the
        // next source.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return null;
    }

    public static boolean isMainProcess() {
        if (mainProcessCache == null) {
            String pkgName = AMapAppGlobal.getApplication().getPackageName();
            String currentProcName = ProcessNameUtils.getProcessName(AMapAppGlobal.getApplication());
            if (currentProcName != null) {
                // Case is ignored when comparing with the package name; a secondary process named
                // like pkg:remote never matches.
                mainProcessCache = currentProcName.equalsIgnoreCase(pkgName);
            } else {
                mainProcessCache = ProcessNameUtils.isMainProcessByName(pkgName);
            }
        }

        return mainProcessCache;
    }

    public static boolean isMainProcessByName(String pkgName) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) AMapAppGlobal.getApplication().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equalsIgnoreCase(pkgName)) {
                return appProcess.pid == pid;
            }
        }
        return false;
    }

}
