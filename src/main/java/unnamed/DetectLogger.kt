package unnamed

import android.util.Log
import com.valdevia.liveness.detect.log.ILogFile

/** The liveness log: to logcat while enabled, and also to logFile while debugEnabled. */
object DetectLogger {
    private const val TAG = "YYFace"

    @JvmField
    var enabled = false

    @JvmField
    var debugEnabled = false

    @JvmField
    var logFile: ILogFile? = null

    @JvmStatic
    fun logDebug(tag: String?, msg: String) {
        if (!enabled) return
        Log.d(tag ?: TAG, msg)
        // The file copy needs both flags; debugEnabled alone writes nothing.
        if (debugEnabled) logFile?.log2File("${tag ?: TAG}: $msg")
    }

    @JvmStatic
    @JvmOverloads
    fun logError(tag: String? = null, msg: String? = null, throwable: Throwable? = null) {
        // Errors reach logcat even while disabled. With no msg, the throwable's message is used,
        // else an empty line.
        Log.e(tag ?: TAG, msg ?: throwable?.message ?: "", throwable)
        if (debugEnabled) logFile?.log2File("${tag ?: TAG}: ${msg ?: ""} ${throwable?.let { Log.getStackTraceString(it) } ?: ""}")
    }
}
