/*
 * Turns camera frames into bitmaps for liveness steps. Callers register how many frames a capture
 * event needs; each incoming ImageProxy is retained, converted on ConfigHolder.executor, filed by
 * task type and passed to captureListener. waitCaptureEvents is shared between caller and worker
 * threads and is read and written only inside synchronized(waitCaptureEvents); only its
 * last-inserted entry is served. A separate error-frame path, armed by prepareCaptureErrorBitmap
 * or finishFailedImageCache, takes priority over events and wakes waiters on errorLock. release
 * resets this state between sessions.
 */
package unnamed

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import java.util.concurrent.ConcurrentHashMap

class ImageCaptureCache : FaceCache {

    /**
     * 任务类型 ===> bitmap 列表
     */
    internal val bitmapsByTaskType = ConcurrentHashMap<Int, ArrayList<BitmapCaptureInfo>>()

    /**
     * 等待缓存的事件
     * key    ===> 事件
     * value  ===> 需要缓存的次数
     */
    internal val waitCaptureEvents = LinkedHashMap<Int, Int>()

    /**
     * Resolved from FaceCore.session() only on the first call to getImageCache, not when the cache
     * is constructed.
     */
    private val imageCache = lazy { FaceCore.session().tracker }

    /**
     * Receives every entry added to bitmapsByTaskType: from handleCaptureEvent on the executor,
     * and from finishFailedImageCache on its caller's thread.
     */
    var captureListener: ((BitmapCaptureInfo) -> Unit)? = null

    /**
     * 是否需要截取错误的 bitmap
     */
    @Volatile
    private var needErrorBitmap = false

    /**
     *  错误检测帧 Bitmap 截取信息
     */
    private var lastErrorInfo: BitmapCaptureInfo? = null

    /**
     * The most recent event capture; finishFailedImageCache can reuse its bitmap as a fallback
     * error frame.
     */
    private var lastCaptureInfo: BitmapCaptureInfo? = null

    /**
     * Monitor on which finishFailedImageCache waits up to 3 seconds and which cacheErrorBitmap
     * notifies once an error frame is stored.
     */
    private val errorLock = Object()

    /**
     * Counts the stored captures of this event under the given task type; this is 0 when that type
     * has no list yet.
     */
    override fun countBitmaps(taskType: Int, captureEvent: Int): Int {
        return bitmapsByTaskType[taskType]?.filter { it.captureEvent == captureEvent }?.size ?: 0
    }

    /**
     * 持有图片引用，并在线程池中截取 Bitmap
     */
    fun onImageCaptured(taskType: Int, imageProxy: ImageProxy) {
        // The frame is retained before the hand-off so that it stays usable until runCapture
        // releases it; if ConfigHolder.executor is null, no task is queued.
        getImageCache().retain(imageProxy)
        ConfigHolder.executor?.execute { runCapture(imageProxy, taskType) }
    }

    /**
     * 截取 Bitmap，子线程中执行
     */
    private fun runCapture(imageProxy: ImageProxy, taskType: Int) {
        // Capture errors are swallowed so that the release below still runs for each frame that
        // reaches this method.
        kotlin.runCatching {
            val captureEntry = synchronized(waitCaptureEvents) { waitCaptureEvents.entries.lastOrNull() }
            // A pending error frame takes precedence, and event capture resumes only after
            // needErrorBitmap is cleared.
            if (needErrorBitmap) {
                cacheErrorBitmap(imageProxy)
            } else if (captureEntry != null) {
                // 截取事件图片
                handleCaptureEvent(taskType, imageProxy, captureEntry)
            }
        }

        getImageCache().release(imageProxy)
    }

    /**
     * 处理图片缓存事件
     */
    private fun handleCaptureEvent(
        taskType: Int,
        imageProxy: ImageProxy,
        captureEventEntry: MutableMap.MutableEntry<Int, Int>,
    ) {
        // An entry whose remaining count is 0 or below is removed without capturing anything.
        if (captureEventEntry.value <= 0) {
            synchronized(waitCaptureEvents) { waitCaptureEvents.remove(captureEventEntry.key) }
            return
        }
        if (LivenessImageUtils.isImageReportEnabled()) {
            LogUtils.logger.log("handleCaptureEventImg t:$taskType, img@${imageProxy.hashCode()}, e:${eventLabel(captureEventEntry.key)}")
        }
        // If conversion fails, this frame is skipped and the pending count stays as it was.
        val bitmap = LivenessImageUtils.toBitmap(imageProxy) ?: return

        // Re-read after the conversion step: if the last entry no longer equals the one read
        // before it (for example it was removed, or another event was added after it), this bitmap
        // is discarded.
        val lastItem = synchronized(waitCaptureEvents) { waitCaptureEvents.entries.lastOrNull() }
        if (captureEventEntry != lastItem) {
            if (LivenessImageUtils.isImageReportEnabled()) {
                LogUtils.logger.log("cached bitmap ignore, cause event cancel ..." + captureEventEntry + " --> " + lastItem)
            }
            return
        }

        // 捕获事件 ===> 任务类型
        val taskTypeCache = when (captureEventEntry.key) {
            1 -> 1
            11 -> 2
            22 -> 5
            81 -> 100
            31 -> 31
            32 -> 32
            else -> 0
        }

        // A mismatch between the caller's taskType and the task type derived from the event is
        // only logged; the bitmap is still filed under the derived type, e.g. event 22 during
        // taskType 1 goes under 5.
        if (taskType != taskTypeCache && LivenessImageUtils.isImageReportEnabled()) {
            val captureEventLabel: String? = eventLabel(captureEventEntry.key)
            val taskTypeCacheLabel: String = when (taskType) {
                1 -> "正视"
                2 -> "张嘴"
                5 -> "眨眼"
                100 -> "静默"
                31 -> "左摇头"
                32 -> "右摇头"
                else -> {
                    ""
                }
            }
            LogUtils.logger.log("doImageCache taskType diff use old:$taskTypeCache@$captureEventLabel --> new:$taskType@$taskTypeCacheLabel")
        }

        val captureEvent = captureEventEntry.key
        // The frame number is read from the shared LogUtils counter when the bitmap is stored.
        val frameNumber = LogUtils.frameCounter.get()
        // createCaptureInfo runs before the add, so its count of existing entries gives the name
        // suffix: the third capture under a type sees 2 entries and gets the suffix 3.
        val taskCaptureList = bitmapsByTaskType[taskTypeCache] ?: arrayListOf()
        val captureInfo = createCaptureInfo(taskTypeCache, captureEvent, bitmap, frameNumber)
        taskCaptureList.add(captureInfo)
        // Kept for finishFailedImageCache's fallback error frame.
        lastCaptureInfo = captureInfo
        bitmapsByTaskType[taskTypeCache] = taskCaptureList
        captureListener?.invoke(captureInfo)
        if (LivenessImageUtils.isImageReportEnabled()) {
            LogUtils.logger.log("cached bitmap success: $captureInfo, waitCaptureEvents:${synchronized(waitCaptureEvents) { waitCaptureEvents.toString() }}")
        }

        // Decrements from the value read before conversion, not from the current map value;
        // reaching 0 removes the event. E.g. with count 2, the first stored frame leaves 1 and the
        // second removes the entry.
        synchronized(waitCaptureEvents) {
            val eventCaptureCount = captureEventEntry.value
            if (eventCaptureCount - 1 <= 0) {
                waitCaptureEvents.remove(captureEventEntry.key)
            } else {
                waitCaptureEvents[captureEventEntry.key] = eventCaptureCount - 1
            }
        }
    }

    /**
     * 错误帧 Bitmap 截取
     */
    private fun cacheErrorBitmap(imageProxy: ImageProxy) {
        // The bitmap is converted before needErrorBitmap is checked again, since release or
        // another worker can clear the flag during conversion.
        val bitmap = LivenessImageUtils.toBitmap(imageProxy) ?: return
        if (!needErrorBitmap) {
            LogUtils.logger.log("cached bitmap ignore, cause error cancel ...")
            return
        }
        // Only one error frame is held; the previous one's bitmap is recycled before it is
        // replaced.
        lastErrorInfo?.bitmap?.recycle()
        // Error frames carry task type 0 and event 99, and event 99 never gets a numbered suffix
        // in the file name.
        lastErrorInfo = createCaptureInfo(0, 99, bitmap, LogUtils.frameCounter.get())
        LogUtils.logger.log("cached error bitmap success: $lastErrorInfo")
        // Wakes a finishFailedImageCache call that is blocked on errorLock.
        synchronized(errorLock) {
            errorLock.notifyAll()
        }
        needErrorBitmap = false
    }

    /**
     * Drops the pending request and the stored list. Events 11, 22 and 81 map to task types 2, 5
     * and 100; any other event number is used as the key directly, so event 1 clears type 1.
     */
    override fun clearEvent(captureEvent: Int) {
        synchronized(waitCaptureEvents) { waitCaptureEvents.remove(captureEvent) }
        bitmapsByTaskType.remove(
            when (captureEvent) {
                11 -> 2
                22 -> 5
                81 -> 100
                else -> captureEvent
            }
        )
    }

    /**
     * Returns true while frames for the event are still pending, or when exactly count captures of
     * it are stored under taskType; more or fewer stored captures with nothing pending give false.
     */
    override fun isCachePending(taskType: Int, captureEvent: Int, count: Int): Boolean {
        val hasCaptureEvent = synchronized(waitCaptureEvents) { (waitCaptureEvents[captureEvent] ?: 0) > 0 }
        return hasCaptureEvent || countBitmaps(taskType, captureEvent) == count
    }

    override fun setNeedCache(taskType: Int, captureEvent: Int, count: Int) {
        // Event 1 is always accepted; any other event is registered only when image reporting is
        // enabled.
        if (captureEvent != 1 && !LivenessImageUtils.isImageReportEnabled()) return
        synchronized(waitCaptureEvents) {
            // A count of 0 or less cancels the event.
            if (count <= 0) {
                waitCaptureEvents.remove(captureEvent)
                return
            }
            // An existing positive count is overwritten rather than added to, and the log records
            // the value being replaced.
            if ((waitCaptureEvents[captureEvent] ?: 0) > 0) {
                LogUtils.logger.log("ignore event:$captureEvent old count:${waitCaptureEvents[captureEvent]} --> new count $count")
            }
            // Putting a key that already exists keeps its place in LinkedHashMap order, so it
            // becomes the served last entry only if it already was.
            waitCaptureEvents[captureEvent] = count
        }
        LogUtils.logger.log("setNeedCacheImg t:$taskType, e:$captureEvent, c:$count")
    }

    private fun getImageCache(): ImageProxyTracker {
        return imageCache.value
    }

    private fun createCaptureInfo(taskType: Int, captureEvent: Int, bitmap: Bitmap, frameNum: Int): BitmapCaptureInfo {
        // The number of entries already stored under this task type, which drives the numbered
        // name suffix.
        val bitmapTimes = bitmapsByTaskType[taskType]?.size ?: 0
        val timer = System.currentTimeMillis()
        // Events without a label get a null fileName, which makes resolveFileName fall back to the
        // prefix pattern.
        val fileName = eventLabel(captureEvent)?.let {
            val desc = if (bitmapTimes > 0 && captureEvent != 99) {
                it + (bitmapTimes + 1)
            } else {
                it
            }
            "${desc}_f${frameNum}_e${captureEvent}_t${taskType}_$timer.jpg"
        }
        return BitmapCaptureInfo(taskType, captureEvent, bitmap, timer, fileName, frameNum)
    }

    /**
     * 判断是否需要截取错误帧 bitmap
     */
    fun prepareCaptureErrorBitmap() {
        // Does nothing while a request is already armed.
        if (needErrorBitmap) return
        val frameNum = LogUtils.frameCounter.get()
        // Frames 0 and 1 are never taken. A stored error frame is reused when it comes from the
        // current or the previous frame number: an error frame at frame 10 blocks arming at frame
        // 11 and allows it at 12.
        needErrorBitmap = when {
            frameNum < 2 -> {
                LogUtils.logger.log("canCaptureErrorBitmap reset 低于最小开始帧")
                false
            }

            lastErrorInfo?.frameNum?.plus(1)?.let { it >= frameNum } == true -> {
                LogUtils.logger.log("canCaptureErrorBitmap reset 复用 lastErrorBitmapCaptureInfo")
                false
            }

            else -> true
        }
        LogUtils.logger.log("prepareCaptureErrorBitmap need:$needErrorBitmap")
    }

    /** A tip was shown: the frame that caused it may be kept as the error frame. */
    fun onTipError() = prepareCaptureErrorBitmap()

    /**
     * Blocks the calling thread up to 3 seconds while an error frame is pending, then files one
     * error frame under the given taskType; it returns at once when image reporting is off.
     */
    fun finishFailedImageCache(taskType: Int) {
        if (!LivenessImageUtils.isImageReportEnabled()) {
            return
        }

        LogUtils.logger.log("finishFailedImageCache start last:${lastErrorInfo}, need:${needErrorBitmap}")

        runCatching {
            // With no error frame yet, this arms capture on the next frame so that the wait below
            // can be satisfied.
            if (lastErrorInfo == null) {
                needErrorBitmap = true
            }
            if (needErrorBitmap) {
                runCatching {
                    synchronized(errorLock) {
                        // Returns when cacheErrorBitmap notifies or after 3000 ms; an interruption
                        // is swallowed by the inner runCatching.
                        errorLock.wait(3 * 1000)
                    }
                }
            }
            // 兜底错误帧，复用最后一帧回调的 bitmap 为错误帧
            val errBitmapCaptureInfo = lastCaptureInfo?.takeIf { lastCapture ->
                (lastCapture.frameNum > (lastErrorInfo?.frameNum ?: 0)) || lastErrorInfo == null
            }?.let {
                // The last event capture is preferred when it is newer than the stored error frame
                // or when none exists. It is repackaged as task type 0, event 99, sharing the same
                // Bitmap object. Otherwise the stored error frame is used, and with neither the
                // method returns.
                LogUtils.logger.log("capture last error bitmap 复用：$it ....")
                BitmapCaptureInfo(
                    0,
                    99,
                    it.bitmap,
                    it.time,
                    eventLabel(99),
                    it.frameNum
                )
            } ?: lastErrorInfo ?: kotlin.run {
                LogUtils.logger.log("capture last error bitmap failed ....")
                return
            }

            // A recycled bitmap cannot be drawn or saved, so it is neither stored nor passed on.
            if (errBitmapCaptureInfo.bitmap.isRecycled) {
                LogUtils.logger.log("lastErrorBitmap isRecycled, ignore...")
                return
            }


            // Filed under the caller's taskType, although the info itself carries task type 0.
            val captureList = bitmapsByTaskType[taskType] ?: arrayListOf()
            captureList.add(errBitmapCaptureInfo)
            bitmapsByTaskType[taskType] = captureList
            captureListener?.invoke(errBitmapCaptureInfo)
        }.onFailure { it.printStackTrace() }
    }

    /**
     * Gives the file-name stem; it is null for unlisted events, and events 31 and 32 share one
     * label.
     */
    private fun eventLabel(captureEvent: Int): String? = when (captureEvent) {
        1 -> "正视屏幕"
        11 -> "张嘴"
        22 -> "眨眼"
        81 -> "静默"
        99 -> "检测结束"
        31, 32 -> "摇头"
        else -> null
    }

    /**
     * Clears the pending requests, the stored lists and both last captures; captureListener and
     * the tracker are left as they are.
     */
    fun release() {
        LogUtils.logger.log("--> release")
        needErrorBitmap = false
        synchronized(waitCaptureEvents) { waitCaptureEvents.clear() }
        bitmapsByTaskType.clear()
        lastErrorInfo = null
        lastCaptureInfo = null
    }
}
