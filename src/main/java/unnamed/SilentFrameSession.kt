package unnamed

import android.content.Context
import liveness.model.SilentLivenessModel

/**
 * Runs the silent liveness model on the stage's NV21 frames and reports the verdict: success of task
 * 100, or failure 1103 (not a real face).
 */
class SilentFrameSession(
    context: Context,
    val silentDetectState: SilentFrameState,
    private val callback: ((ResultHolder) -> Unit)?,
    val coreListener: DetectCoreListener
) {
    /** Whether the stage reports progress itself when it starts. */
    var progressEnabled = false

    private val model = SilentLivenessModel()

    @Volatile
    private var released = false

    fun detect(nv21: ByteArray, width: Int, height: Int) {
        val score = synchronized(this) {
            if (released) return
            model.predict(nv21, width, height)
        }
        callback?.invoke(ResultHolder().also { it.silentScore = score })
        when (silentDetectState.addScore(score)) {
            true -> coreListener.onDetectSuccess(100)
            false -> coreListener.onDetectFailed(100, 1103)
            null -> Unit
        }
    }

    fun release() {
        synchronized(this) {
            released = true
            model.release()
        }
    }
}
