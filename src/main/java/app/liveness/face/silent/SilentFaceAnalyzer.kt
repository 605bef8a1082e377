/*
 * Runs the silent liveness stage on the frames FaceAnalyzer routes here after the ML Kit stage. On
 * the calling thread, analyze converts each frame's planes to an NV21 byte array. It drops the
 * frame when the executor backlog reaches maxWaitFrames, and otherwise queues processSilentFrame.
 * That method passes the bytes and a size with width no larger than height to
 * SilentFrameSession.detect, whose state is attached to the shared FaceCore session.
 */
package app.liveness.face.silent

import android.annotation.SuppressLint
import android.content.Context
import android.util.Size
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import unnamed.*

internal class SilentFaceAnalyzer(
    context: Context,
    private val detectConfig: DetectConfig,
    private val executor: Executor,
    private val resultCallback: ((ResultHolder) -> Unit)?,
    coreListener: DetectCoreListener
) : ImageAnalysis.Analyzer {

    private var released = false
    private var frameWindowStart: Long = 0

    private val frameProcessor = run {
        val state = SilentFrameState(
            config = detectConfig,
            coreListener = coreListener
        )
        state.attachCore(FaceCore.session())
        SilentFrameSession(
            context = context,
            silentDetectState = state,
            callback = resultCallback,
            coreListener = coreListener
        )
    }

    fun release() {
        DetectLogger.logDebug("Silent", "SilentFaceAnalyzer -> release: ")
        released = true
        frameWindowStart = 0L
        frameProcessor.release()
    }

    private fun processSilentFrame(imageProxy: ImageProxy, jpegBytes: ByteArray) {
        // Failures are logged, not rethrown to the executor thread. return@runCatching leaves only
        // this block.
        runCatching {
            if (released) {
                return@runCatching
            }
            // The width becomes the shorter side: 640x480 and 480x640 both give Size(480, 640),
            // and a square 480x480 stays 480x480.
            val maxWidth = if (imageProxy.width > imageProxy.height) {
                imageProxy.width
            } else {
                imageProxy.height
            }
            val size = Size(
                if (maxWidth != imageProxy.height) imageProxy.height else imageProxy.width,
                maxWidth
            )
            frameProcessor.detect(jpegBytes, size.width, size.height)
        }.onFailure {
            DetectLogger.logError(throwable = it)
        }
    }

    @SuppressLint("UnsafeExperimentalUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        if (DetectLogger.enabled) {
            val s = "analyze isFinish:${released}" +
                    ", ${imageProxy}" +
                    " ${Thread.currentThread().name}" +
                    ", ${executor}"
            DetectLogger.logDebug(
                "Silent", s
            )
        }

        // On the first frame this stage sees, this records the window start and clears frame
        // metrics. It also reports progress 100 when progress reporting is on.
        if (frameWindowStart == 0L) {
            frameWindowStart = System.currentTimeMillis()
            this.frameProcessor.silentDetectState.resetFrameMetrics()
            if (this.frameProcessor.progressEnabled) {
                this.frameProcessor.coreListener.onProgress(100)
            }
        }

        if (released) {
            return
        }
        val jpegBuffer = LivenessImageUtils.yuvToNv21Buffer(
            imageProxy.image?.planes,
            640,
            480
        )
        // Copies the data out of the buffer on this thread, so the queued task works on its own
        // array.
        val jpegBytes = ByteArray(jpegBuffer.remaining())
        jpegBuffer.get(jpegBytes)

        // The queue length is known only for a ThreadPoolExecutor and is otherwise 0. A frame is
        // dropped when maxWaitFrames is between 1 and the queue length. With maxWaitFrames 3, a
        // queue of 3 drops the frame and a queue of 2 queues it. A value of 0 or less never drops.
        val queueSize = (executor as? ThreadPoolExecutor)?.queue?.size ?: 0
        val maxWait = detectConfig.maxWaitFrames
        if (maxWait in 1..queueSize) {
            DetectLogger.logDebug(
                "Silent",
                "ignore frame " + imageProxy + ", wait:" + queueSize + " ... "
            )
            return
        }

        if (DetectLogger.enabled) {
            DetectLogger.logDebug(
                "Silent", "analyze $imageProxy, data:$jpegBytes before executor"
            )
        }

        this.executor.execute {
            processSilentFrame(imageProxy, jpegBytes)
        }
    }
}
