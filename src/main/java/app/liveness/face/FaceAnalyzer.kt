/*
 * Routes each CameraX frame of a liveness check to the ML Kit stage until its LivenessDetector
 * reports detection finished, then to the silent stage. Both stages share one ResultSender, whose
 * finish callback sets the finished flag and releases both stages. After that, every later frame
 * returns at once. A timeout counted from construction fails the check through the same sender.
 */
package app.liveness.face

import android.content.Context
import android.os.Looper
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.liveness.face.mlkit.MlKitFaceAnalyzer
import app.liveness.face.silent.SilentFaceAnalyzer
import java.util.concurrent.Executors
import unnamed.*

internal class FaceAnalyzer(
    context: Context,
    private val detectConfig: DetectConfig,
    private val bitmapCallback: ((ResultHolder) -> Unit)?,
    callbackListener: LivenessCallback
) : ImageAnalysis.Analyzer {

    // Finish handler given to ResultSender. The finished flag makes it act once. Each release has
    // its own runCatching, so an exception from the ML Kit stage is logged without skipping the
    // silent stage's release.
    private val resultSender = ResultSender(context, detectConfig, callbackListener) {
        DetectLogger.logDebug(TAG, "FaceAnalyzer -> onDetectFinish: $finished")
        if (!finished) {
            finished = true
            kotlin.runCatching {
                mlKitAnalyzer?.release()
            }.onFailure {
                DetectLogger.logError(throwable = it)
            }
            kotlin.runCatching {
                silentAnalyzer?.release()
            }.onFailure {
                DetectLogger.logError(throwable = it)
            }
        }
    }

    private var finished = false
    private var startTime: Long = 0
    private var mlKitAnalyzer: MlKitFaceAnalyzer? = null
    private var silentAnalyzer: SilentFaceAnalyzer? = null

    init {
        startTime = System.currentTimeMillis()

        // When LivenessManager returns null, the stage gets its own new single-thread executor, so
        // its queued frames run one at a time in submission order.
        val mlKitExecutor = LivenessManager.mlKitExecutor()
            ?: Executors.newSingleThreadExecutor()
        mlKitAnalyzer = MlKitFaceAnalyzer(
            context,
            detectConfig,
            mlKitExecutor,
            bitmapCallback,
            resultSender
        )
        val silentExecutor = LivenessManager.silentExecutor()
            ?: Executors.newSingleThreadExecutor()
        silentAnalyzer = SilentFaceAnalyzer(
            context,
            detectConfig,
            silentExecutor,
            bitmapCallback,
            resultSender
        )

        resultSender.notifyProgress(DetectState.IDLE.value)

        FaceCore.session().addBitmapListener { bitmapCaptureInfo: BitmapCaptureInfo ->
            FaceCore.log("-> onBitmapCached:$bitmapCaptureInfo")
        }
    }

    override fun analyze(imageProxy: ImageProxy) {
        // Bumped for every incoming frame, including frames dropped below after finish or timeout.
        FaceCore.frameCount.incrementAndGet()
        if (LivenessImageUtils.isImageReportEnabled()) {
            FaceCore.log("【start analyze】: f:${FaceCore.frameCount.get()} t:${resultSender.sessionId} img@${imageProxy.hashCode()}")
        }

        if (DetectLogger.enabled) {
            DetectLogger.logDebug(
                TAG,
                "------------------>【start analyze】" +
                        "f:${FaceCore.frameCount.get()} " +
                        "imageProxy:$imageProxy," +
                        "w:h=${imageProxy.width}:${imageProxy.height}, " +
                        "rotationDegrees:${imageProxy.imageInfo.rotationDegrees}, " +
                        "time:${System.currentTimeMillis() - startTime}, " +
                        "imgT:${imageProxy.imageInfo.timestamp}" +
                        Thread.currentThread().name +
                        ", isMain:${Looper.getMainLooper() == Looper.myLooper()}" +
                        ", mlKitFaceAnalyzer:$mlKitAnalyzer" +
                        ", haveMoreMlKit:${mlKitAnalyzer?.processorLazy?.value?.isDetectionFinished != true}" +
                        ", isFinish:${finished}"
            )
        }

        // Within this class, only the ResultSender finish handler sets this. Frames after that
        // never reach finishFrame.
        if (finished) {
            return
        }

        // 过期
        if (System.currentTimeMillis() - startTime > detectConfig.timeoutMillis) {
            // Counted from construction, not from the first frame. With timeoutMillis 15000 and
            // construction at time T, a frame at T+15001 resets the session, reports failure with
            // code 41007 and goes to the frame sink instead of either stage.
            DetectLogger.logDebug(TAG, "-> analyze: 超时 failed")
            FaceCore.session().reset()
            FaceCore.session().finishFrame(
                resultSender.sessionId, imageProxy
            )
            resultSender.notifyFailed(0, 41007)
            FaceCore.session().frameSink().submit(imageProxy)
            return
        }

        // Reading processorLazy.value builds the ML Kit LivenessDetector on first use. Only the
        // silent branch also submits the frame to the frame sink here.
        if (mlKitAnalyzer?.processorLazy?.value?.isDetectionFinished != true) {
            mlKitAnalyzer?.analyze(imageProxy)
        } else {
            silentAnalyzer?.analyze(imageProxy)
            FaceCore.session().frameSink().submit(imageProxy)
        }
        // Called in both branches right after hand-off, while the stage may still be working on
        // the frame on its executor.
        FaceCore.session().finishFrame(
            resultSender.sessionId, imageProxy
        )
    }

    companion object {
        private const val TAG = "FaceCore"
    }

}
