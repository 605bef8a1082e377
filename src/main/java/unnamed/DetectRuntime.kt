package unnamed

import android.content.Context
import java.io.File

/**
 * One detection run: resetSession empties the cache folder of the last run, prepare makes it again,
 * start marks the start time; log writes a line of the run to the liveness log.
 */
object DetectRuntime {
    var cacheDir: File? = null
    var startTime = 0L

    fun resetSession(context: Context) {
        val dir = File(context.cacheDir, "yyface")
        // The folder is deleted before cacheDir is set, so no file of the last run is left in it.
        LivenessImageUtils.deleteRecursively(dir)
        cacheDir = dir
        startTime = 0L
    }

    fun prepare() {
        // Does nothing until resetSession has set cacheDir.
        cacheDir?.mkdirs()
    }

    fun start() {
        startTime = System.currentTimeMillis()
    }

    fun log(msg: String) {
        // The session id ties each line to its run.
        DetectLogger.logDebug("DetectRuntime", "[${ConfigHolder.sessionId}] $msg")
    }
}
