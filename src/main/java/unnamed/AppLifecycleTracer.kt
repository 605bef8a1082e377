/*
 * Reports app lifecycle events to the EventReporter service. Once started, it sends one record of
 * the newest historical process exit on Android R and later, then a visibility event each time the
 * whole app moves between foreground and background. start() guards both steps with an atomic
 * flag, so repeated calls register the callbacks and report exits only once. Both paths build a
 * map through buildEvent with lifecycleType, eventType and ts, wrap it in an EventPayload holding
 * the current page, and send it through sendLifecycleEvent.
 */
package unnamed

import android.app.Activity
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.annotation.RequiresApi
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 应用生命周期跟踪器
 * 核心使命：
 * 1. 上报应用上一次退出的时间与原因；
 * 2. 监听App从前台到后台，以及后台到前台的切换；
 */
internal object AppLifecycleTracer {
    private val TAG = "AppLifecycleTracer"

    /**
     * Set once by compareAndSet and never reset, so later start() calls do nothing.
     */
    private val started = AtomicBoolean(false)

    fun start() {
        if (started.compareAndSet(false, true)) {
            registerCallbacks()
            reportAppExits()
        }
    }

    private fun registerCallbacks() {
        PerfSdk.getApplication().registerActivityLifecycleCallbacks(ForegroundCallbacks())
    }

    private fun reportAppExits() {
        val processName = ProcessNameHelper.getProcessName(PerfSdk.getApplication())
        // An unknown process name or an API level below R returns without reporting, since
        // getHistoricalProcessExitReasons exists only from API 30.
        if (processName == null) return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return

        try {
            val context = PerfSdk.getApplication()
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            // 获取异常退出
            val historicalProcessExitReasons = activityManager.getHistoricalProcessExitReasons(context.packageName, 0, 10)
            // No recorded exits means nothing is sent.
            if (historicalProcessExitReasons.isEmpty()) return
            // 排序 => 保证第一个为最新的异常
            Collections.sort(historicalProcessExitReasons, ExitTimeComparator())
            // 只获取自己的异常
            val info = historicalProcessExitReasons.first { TextUtils.equals(it.processName, context.packageName) }

            // Reached only when some record's process name equals the package name; otherwise
            // first() throws NoSuchElementException, which the catch below logs.
            val event = EventPayload()
            event.setProcessName(processName)
            event.setPage(PerfSdk.getPageInfo().currentPage())
            // exitTime carries the exit record's own timestamp, not the current time, and the
            // reason code is added to the same map.
            val data = buildEvent("exitTime", info.timestamp)
            data["exitReasonCode"] = info.reason
            event.setData(data)
            ServiceLocator.getService(EventReporter::class.java).sendLifecycleEvent(event)
        } catch (e: Throwable) {
            Logger2.logInfo(TAG, "recordAppExit: ${e.message}")
        }
    }

    private fun reportVisibility(enterBackground: Boolean) {
        val eventType = if (enterBackground) "enterBackgroundTime" else "enterForegroundTime"
        val event = EventPayload()
        event.setPage(PerfSdk.getPageInfo().currentPage())
        event.setData(buildEvent(eventType, System.currentTimeMillis()))
        ServiceLocator.getService(EventReporter::class.java).sendLifecycleEvent(event)
    }

    /**
     * Returns a fresh mutable map so callers can add keys such as exitReasonCode before sending.
     */
    private fun buildEvent(eventType: String, timestamp: Long): MutableMap<String, Any> {
        val data = mutableMapOf<String, Any>()

        data["lifecycleType"] = "appLifecycle"
        data["eventType"] = eventType
        data["ts"] = timestamp
        return data
    }

    internal class ForegroundCallbacks : ActivityLifecycleAdapter() {
        private var firstLaunch = true
        /**
         * Number of activities started but not yet stopped across the app.
         */
        private var startedCount = 0
        override fun onActivityStarted(activity: Activity) {
            super.onActivityStarted(activity)
            // Only the 0→1 transition reports; for example A starts (count 1), then B starts
            // (count 2) and returns here.
            if (++startedCount != 1) return
            // The first 0→1 transition after registration is skipped, so no foreground event is
            // sent for it; later ones send enterForegroundTime.
            if (firstLaunch) {
                firstLaunch = false
                return
            }
            reportVisibility(false)
        }

        /**
         * Reports only when the last started activity stops, i.e. the whole app leaves the foreground.
         */
        override fun onActivityStopped(activity: Activity) {
            super.onActivityStopped(activity)
            // The positive check keeps the count from going below zero when a stop arrives for a
            // start that was never counted.
            if (startedCount > 0 && --startedCount == 0) reportVisibility(true)
        }
    }

    /**
     * Sorts newest first by comparing o2 to o1, and a null entry counts as timestamp 0 so it sorts
     * last; for timestamps 100 and 200, compare gives 200.compareTo(100) = 1, so 200 comes first.
     */
    private class ExitTimeComparator : Comparator<ApplicationExitInfo> {
        @RequiresApi(Build.VERSION_CODES.R)
        override fun compare(o1: ApplicationExitInfo?, o2: ApplicationExitInfo?): Int {
            val time1 = o2?.timestamp ?: 0L
            val time2 = o1?.timestamp ?: 0L
            return time1.compareTo(time2)
        }
    }
}
