package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper

/** State of the liveness SDK for the running detection: the app, the session, debug switches. */
object ConfigHolder {
    var appContext: Context? = null
    var sessionId: String? = null
    val debugConfig = DebugConfig()

    class DebugConfig {
        var debugMode = false
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Runs the block on the main thread after what is already queued there. */
    fun post(block: () -> Unit) {
        mainHandler.post(block)
    }
}
