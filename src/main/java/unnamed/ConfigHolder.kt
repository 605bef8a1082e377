package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.valdevia.liveness.detect.api.LivenessResult
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** State of the liveness SDK for the running detection: the app, the session, debug switches. */
object ConfigHolder {
    /**
     * Null until the detection sets them; readers must allow for null.
     */
    var appContext: Context? = null
    var sessionId: String? = null
    /**
     * The instance never changes; its switches change in place.
     */
    val debugConfig = DebugConfig()

    /** The thresholds of the detection (the setting screen edits them); a run's ServerDetectConfig overrides some. */
    var config = DetectConfig()

    /** Where the image cache turns frames into bitmaps. */
    var executor: Executor? = Executors.newSingleThreadExecutor()

    /** The caller's callback of the running detection. */
    var callback: ((LivenessResult?) -> Unit)? = null

    /** Start of the names of captured images that have none of their own. */
    var fileNamePrefix = "yyface"

    class DebugConfig {
        /**
         * Debug mode is off unless a caller turns it on.
         */
        var debugMode = false
    }

    /**
     * Built when the object first loads. It is bound to the main looper, so it works from any
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Runs the block on the main thread after what is already queued there. */
    fun post(block: () -> Unit) {
        mainHandler.post(block)
    }
}
