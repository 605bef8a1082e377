package unnamed

import androidx.camera.core.ImageProxy
import java.util.concurrent.ConcurrentHashMap

internal class ImageProxyTracker {
    private val refCounts = ConcurrentHashMap<ImageProxy, Int>()

    /** 引用计数加一，持有 imageProxy 直到 release */
    fun retain(imageProxy: ImageProxy) {
        refCounts.merge(imageProxy, 1, Int::plus)
    }

    fun isHeld(imageProxy: ImageProxy): Boolean = (refCounts[imageProxy] ?: 0) > 0

    /**
     * 引用计数减一，归零时关闭 imageProxy 并移除记录
     */
    fun release(imageProxy: ImageProxy) {
        try {
            // An untracked proxy counts as zero, so releasing it stores -1 and does not close it.
            val count = refCounts[imageProxy] ?: 0
            refCounts[imageProxy] = count - 1
            if (refCounts[imageProxy] == 0) {
                imageProxy.close()
                refCounts.remove(imageProxy)
            }
        } catch (e: Throwable) {
            DetectLogger.logError("YYFace", "-> doneUsedTryClose", e)
        }
    }
}
