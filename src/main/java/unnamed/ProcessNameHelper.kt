/*
 * Finds the current process name by trying three sources in turn and caching the first non-empty
 * one: Application.getProcessName on Android P and later, then the first line of
 * /proc/<pid>/cmdline, then the ActivityManager list of running processes. Each source returns an
 * empty string on failure, so while the cache is empty every call retries all three.
 */
package unnamed

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

object ProcessNameHelper {
    /**
     * Empty means not found yet; only getProcessName writes it.
     */
    var cachedProcessName: String = ""
        private set

    /**
     *
     * 用于获取当前进程名
     */
    private fun getProcessNameFromActivityManager(context: Context?): String {
        if (context == null) return ""
        try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val processInfoList = am?.runningAppProcesses
            // A null process list throws here and is caught, giving an empty result.
            for (processInfo in processInfoList!!) {
                if (processInfo.pid == Process.myPid()) {
                    return processInfo.processName
                }
            }
        } catch (e: Throwable) {
        }
        return ""
    }

    private fun getProcessNameFromApplication(): String {
        var processName = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName()
        }
        return processName
    }

    fun getProcessName(context: Context?): String {
        if ("" != cachedProcessName) return cachedProcessName
        cachedProcessName = getProcessNameFromApplication()
        if ("" != cachedProcessName) return cachedProcessName
        cachedProcessName = readProcessNameFromProc()
        if ("" != cachedProcessName) return cachedProcessName
        cachedProcessName = getProcessNameFromActivityManager(context)
        if ("" != cachedProcessName) return cachedProcessName
        return cachedProcessName
    }

    private fun readProcessNameFromProc(): String {
        var reader: BufferedReader? = null
        try {
            val mFile = File("/proc/" + Process.myPid() + "/" + "cmdline")
            reader = BufferedReader(FileReader(mFile))
            // trim drops NUL and other characters at or below space; a null line from an empty
            // file throws and is caught.
            return reader.readLine().trim { it <= ' ' }
        } catch (e: Throwable) {
        } finally {
            try {
                reader?.close()
            } catch (ignored: IOException) {
            }
        }
        return ""
    }

    /**
     * 当前进程名是否为传入的进程名之一
     */
    fun isCurrentProcess(context: Context, vararg processName: String): Boolean {
        // Each candidate calls getProcessName, which only reads the cache once a name has been
        // found.
        return processName.any { getProcessName(context) == it }
    }
}
