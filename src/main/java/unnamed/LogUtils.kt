package unnamed

import java.util.concurrent.atomic.AtomicInteger

/** The running session's image cache, frame and retry counters, and its log. */
object LogUtils {
    /**
     * Replaced as a whole for a new session; volatile so other threads see the new cache.
     */
    @Volatile
    var imageCache = ImageCaptureCache()

    val frameCounter = AtomicInteger()

    /**
     * The counter object itself can be swapped, so readers should fetch it each time.
     */
    @Volatile
    var retryCounter = AtomicInteger()

    val logger = SessionLog

    fun log(msg: String) = DetectRuntime.log(msg)

    object SessionLog {
        fun info(msg: String) = DetectRuntime.log(msg)

        fun log(msg: String) = DetectRuntime.log(msg)
    }
}
