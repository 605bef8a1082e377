package unnamed

import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetector
import java.util.concurrent.Executor

/**
 * Runs the ML Kit face detector on a frame and hands its answer (an MLResult) to onResult; then the
 * frame goes to the session's image cache, which takes it if the running task asked for a picture.
 */
class MlKitFrameProcessor(private val detector: FaceDetector, private val onResult: (MLResult) -> Unit) {
    @Volatile
    private var released = false

    fun process(imageProxy: ImageProxy) {
        if (released) return
        val rotation = imageProxy.imageInfo.rotationDegrees
        val image = InputImage.fromBitmap(imageProxy.toBitmap(), rotation)
        detector.process(image).addOnCompleteListener(Executor { it.run() }) { task ->
            if (released) return@addOnCompleteListener
            if (task.isSuccessful) {
                onResult(MLResult(task.result, imageProxy.imageInfo.timestamp, image.width, image.height, rotation))
                FaceCore.session().frameSink().submit(imageProxy)
            } else {
                DetectLogger.logError("MLKit", "face detection failed", task.exception)
                imageProxy.close()
            }
        }
    }

    fun release() {
        released = true
        detector.close()
    }
}
