package unnamed

/** The session's image cache as the tasks see it (ImageCaptureCache). */
interface FaceCache {
    /**
     * Counts the cached bitmaps for one task type and capture event.
     */
    fun countBitmaps(taskType: Int, captureEvent: Int): Int

    fun clearEvent(captureEvent: Int)

    fun isCachePending(taskType: Int, captureEvent: Int, count: Int): Boolean

    fun setNeedCache(taskType: Int, captureEvent: Int, count: Int)

    // The facing task's names for the same calls.
    fun cachedCount(taskType: Int, captureEvent: Int) = countBitmaps(taskType, captureEvent)

    fun updateCache(taskType: Int, captureEvent: Int, count: Int) = setNeedCache(taskType, captureEvent, count)

    fun clearCache(captureEvent: Int) = clearEvent(captureEvent)
}
