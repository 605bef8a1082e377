package unnamed

import androidx.camera.core.ImageProxy

/**
 * The frames of the running detection: the image cache takes frames for the running task (frameSink),
 * and a frame that nothing holds any more is closed when the analyzer is done with it (finishFrame).
 */
class FaceSession {
    internal val tracker = ImageProxyTracker()

    /** The task the frames belong to now (100: the silent stage). */
    @Volatile
    var taskType = 0

    private val sink = FrameSink()

    fun addBitmapListener(listener: (BitmapCaptureInfo) -> Unit) {
        LogUtils.imageCache.captureListener = listener
    }

    /** Empties the image cache (the detection ends or starts over). */
    fun reset() {
        LogUtils.imageCache.release()
        // taskType goes back to 0 along with the cache, so later frames no longer count for the
        // old task.
        taskType = 0
    }

    fun finishFrame(sessionId: String?, imageProxy: ImageProxy) {
        // A frame the tracker still holds stays open; only a frame nothing holds is closed here.
        if (!tracker.isHeld(imageProxy)) imageProxy.close()
    }

    fun frameSink(): FrameSink = sink

    inner class FrameSink {
        fun submit(imageProxy: ImageProxy) {
            // The taskType read at submission decides the task a frame counts for; it is volatile,
            // so a change made on another thread is seen here.
            LogUtils.imageCache.onImageCaptured(taskType, imageProxy)
        }
    }
}
