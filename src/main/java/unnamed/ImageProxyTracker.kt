/*
 * Reference-counts camera image proxies so each one is closed only when its last holder releases
 * it.
 */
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
            var reachedZero = false
            // The decrement and the removal happen atomically inside compute, and close runs
            // afterwards. For example, two retains give 2, the first release leaves 1, and the
            // second release removes the entry and closes the proxy.
            refCounts.compute(imageProxy) { _, count ->
                val next = (count ?: 0) - 1
                if (next == 0) {
                    reachedZero = true
                    null
                } else {
                    next
                }
            }
            if (reachedZero) {
                imageProxy.close()
            }
        } catch (e: Throwable) {
            DetectLogger.logError("YYFace", "-> doneUsedTryClose", e)
        }
    }
}
