/*
 * Runs ML Kit face detection as the first liveness stage. analyze posts each frame to the given
 * executor, and MlKitFrameProcessor detects faces in it. Each result feeds a lazily built
 * LivenessDetector whose tasks come from TaskBuilder and DetectConfig. FaceAnalyzer reads that
 * detector's isDetectionFinished to decide when to switch stages.
 */
package app.liveness.face.mlkit

import android.content.Context
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import java.util.concurrent.Executor
import unnamed.*

internal class MlKitFaceAnalyzer(
    context: Context,
    private val detectConfig: DetectConfig,
    private val executor: Executor,
    private val resultCallback: ((ResultHolder) -> Unit)?,
    private val coreListener: DetectCoreListener
) : ImageAnalysis.Analyzer {

    // Sets finished before releasing the processor, so analyze stops queuing new frames.
    fun release() {
        finished = true
        mlKitProcessor.release()
    }

    // Built on the first read of value, by either the result callback or FaceAnalyzer's routing
    // check, and reused for every later frame. Its listener is the ResultSender that FaceAnalyzer
    // passes in.
    val processorLazy = lazy {
        val taskBuilder = TaskBuilder()
        val tasks: List<DetectTask> = taskBuilder.buildTasks(detectConfig)
        LivenessDetector(
            detectConfig = detectConfig,
            tasks = tasks
        ).also {
            it.listener = coreListener
        }
    }

    private var finished = false
    // Fast mode with classification, landmarks and contours enabled. ML Kit skips faces whose head
    // width is under 0.35 of the image width, and tracking keeps face ids across frames.
    private val faceDetector: FaceDetector = FaceDetection.getClient(
        FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
            .setMinFaceSize(0.35f)
            .enableTracking()
            .build()
    )

    // Wraps each result in a fresh ResultHolder and lets the LivenessDetector process it. The same
    // holder then goes to resultCallback, so the callback sees whatever processDetection set on
    // it.
    val mlKitProcessor: MlKitFrameProcessor =
        MlKitFrameProcessor(faceDetector) { result ->
            val holder = ResultHolder()
            holder.detectResult = result
            val processed = processorLazy.value.processDetection(holder)
            DetectLogger.logDebug("MLKit", "process result:$processed, 0, mlResult:$result")
            resultCallback?.invoke(holder)
        }

    override fun analyze(imageProxy: ImageProxy) {
        if (DetectLogger.enabled) {
            val s = "analyze isFinish:${finished}" +
                    ", ${imageProxy}" +
                    ", ${Thread.currentThread().name}" +
                    ", ${executor}"
            DetectLogger.logDebug("MLKit", s)
        }
        // Frames arriving after release are dropped here, before anything is queued.
        if (finished) {
            return
        }
        executor.execute {
            processFrame(imageProxy)
        }
    }

    private fun processFrame(imageProxy: ImageProxy) {
        mlKitProcessor.process(imageProxy)
    }

}
