package unnamed

import java.util.concurrent.atomic.AtomicInteger

/** The face analysis of the running detection: its frame count, its log and its FaceSession. */
object FaceCore {
    /**
     * One FaceSession for the object's whole life; session() always returns this same instance.
     */
    private val current = FaceSession()

    val frameCount: AtomicInteger get() = LogUtils.frameCounter

    fun session(): FaceSession = current

    fun log(msg: String) = LogUtils.log(msg)
}
