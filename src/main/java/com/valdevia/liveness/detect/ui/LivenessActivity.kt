package com.valdevia.liveness.detect.ui

import android.app.Dialog
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.fragment.app.FragmentActivity
import app.liveness.face.FaceAnalyzer
import com.valdevia.liveness.detect.R
import com.valdevia.liveness.detect.api.LivenessResult
import com.valdevia.liveness.detect.api.ServerDetectConfig
import com.valdevia.liveness.detect.report.bitmap.BitmapFileInfo
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import unnamed.ConfigHolder
import unnamed.DetectCallbackListener
import unnamed.DetectConfig
import unnamed.DetectLogger
import unnamed.DetectRuntime

/**
 * The liveness screen that YYFaceSDK.startDetect opens: the front camera's preview and the guide;
 * the camera's frames go to a FaceAnalyzer (ML Kit actions, then the silent check), whose tips,
 * progress and verdict this screen shows. Its result goes to the caller's DetectResultReceiver once:
 * code 1 with the LivenessResult under "detect_result_data" (code 0: a real face, with the pictures
 * taken; else the failure code), or 0 (no result) when the user leaves through the exit alert.
 */
class LivenessActivity : FragmentActivity() {
    private var receiver: ResultReceiver? = null
    var detectConfig: ServerDetectConfig? = null
    var exitDialog: Dialog? = null
    private var resultSent = false
    /**
     * One thread: frames are analysed one at a time, in order. It is shut down in onDestroy.
     */
    private val analysisExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private var analysis: ImageAnalysis? = null
    /**
     * Volatile, because the listener may set the list on another thread than the one that builds
     * the result.
     */
    @Volatile
    private var pictures: List<BitmapFileInfo> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_liveness)
        // Without a receiver every result is dropped silently. Without a config the SDK's settings
        // stand.
        receiver = intent.getParcelableExtra("detect_result_receiver")
        detectConfig = intent.getParcelableExtra("input_detect_config")
        DetectRuntime.log("-> LivenessActivity config:$detectConfig")
        findViewById<View>(R.id.iv_back).setOnClickListener { showExitAlert() }
        startPreview()
    }

    private fun startPreview() {
        runCatching {
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(findViewById<PreviewView>(R.id.camera_preview).surfaceProvider)
            // While the analyzer is busy, newer frames replace older ones, so analysis never lags
            // behind the camera; the frames in between are never seen.
            val analysis = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
            this.analysis = analysis
            // The override goes onto the object ConfigHolder.config returns, and that object is
            // handed to the analyzer. Fields left null keep its values.
            val config = ConfigHolder.config.apply { override(detectConfig) }
            analysis.setAnalyzer(analysisExecutor, FaceAnalyzer(this, config, null, detectListener))
            // get() waits on the main thread for the provider. A failure anywhere above is only
            // logged: there is no preview and no analysis, and the caller hears only on exit or
            // destroy.
            ProcessCameraProvider.getInstance(this).get()
                .bindToLifecycle(this, CameraSelector.DEFAULT_FRONT_CAMERA, preview, analysis)
        }.onFailure { DetectLogger.logError(throwable = it) }
    }

    /** The run's settings over the SDK's (ConfigHolder.config, which the tasks also read). */
    private fun DetectConfig.override(server: ServerDetectConfig?) {
        server ?: return
        server.type?.let { type = it }
        server.threshold?.let { threshold = it }
        server.tooFarRatio?.let { thresholdTooFar = it }
        server.tooNearRatio?.let { thresholdTooNear = it }
        server.centerAreaRatio?.let { thresholdCenter = it }
        server.eyeOpenProbability?.let { eyeOpenThreshold = it }
        server.eyeCloseProbability?.let { mouthThreshold = it }
        server.shakeThreshold?.let { shakeDistance = it }
        server.mouthOpenThreshold?.let { mouthOpenThreshold = it }
        server.tryTimes?.let { retryTimes = it }
        server.singleTimeOut?.let { singleTimeOut = it }
        server.timeOut?.let { timeOut = it }
    }

    private val detectListener = object : DetectCallbackListener {
        override fun onBitmapResults(list: List<BitmapFileInfo>) {
            pictures = list
        }

        override fun onProgressChange(progress: Int) {
            findViewById<RoundProgress>(R.id.progress).setProgress(progress)
        }

        override fun onDetectStart(taskType: Int) {
            // A task type with no entry leaves the current guide text.
            ConfigHolder.config.taskConfigs[taskType]?.let { showGuide(it.tip) }
        }

        override fun onDetectSuccess(taskType: Int) {
            // Only task 100 ends the run. Success in the other tasks just lets detection go on.
            if (taskType != 100) return
            showVerdict(R.string.reale_face, R.color.real_face_color)
            // Time since the run started, e.g. a start at 1000 and now at 4500 gives 3500 ms.
            val spent = System.currentTimeMillis() - DetectRuntime.startTime
            // Pictures without a result path are left out.
            sendResult(1, LivenessResult(0, "success", pictures.mapNotNull { it.resultBitmapFilePath }, spent))
            finish()
        }

        override fun onDetectFailed(taskType: Int, errorCode: Int) {
            // The silent stage (task 100) failed: not a real face, whatever code the last tip made of it.
            if (taskType == 100) showVerdict(R.string.fake_face, R.color.fake_face_color)
            // Any failed task ends the run with its own error code.
            sendResult(1, LivenessResult(errorCode, "failed", pictures.mapNotNull { it.resultBitmapFilePath }))
            // finish() leads to onDestroy, whose sendResult(0, null) is then ignored.
            finish()
        }

        override fun onRetryStart(tryTimes: Int) {
            DetectRuntime.log("-> retry $tryTimes")
        }

        override fun onTipUser(code: Int, msg: String?) {
            msg?.let { showGuide(it) }
        }
    }

    private fun showGuide(text: String) {
        findViewById<TextView>(R.id.tv_guide).text = text
    }

    private fun showVerdict(text: Int, color: Int) {
        findViewById<TextView>(R.id.tv_result)?.apply {
            setText(text)
            setTextColor(getColor(color))
        }
    }

    @Deprecated("back asks before leaving")
    override fun onBackPressed() {
        showExitAlert()
    }

    fun showExitAlert() {
        val view = LayoutInflater.from(this).inflate(R.layout.view_alert_exit_detect, null)
        val dialog = Dialog(this, R.style.Theme_YYFaceDialog)
        dialog.setContentView(view)
        // Back and outside taps do not close it; only its two buttons do.
        dialog.setCancelable(false)
        view.findViewById<View>(R.id.button2).setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(R.id.button1).setOnClickListener {
            dialog.dismiss()
            sendResult(0, null)
            finish()
        }
        exitDialog = dialog
        dialog.show()
    }

    /** The result of the detection: code 1 carries it, any other code is no result. */
    fun sendResult(code: Int, result: LivenessResult?) {
        // Sends once. Later calls, including the one in onDestroy, do nothing.
        if (resultSent) return
        resultSent = true
        receiver?.send(code, result?.let { Bundle().apply { putParcelable("detect_result_data", it) } })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The analyzer is cleared before the shutdown, so no further frame is handed to the
        // stopped executor.
        analysis?.clearAnalyzer()
        analysisExecutor.shutdown()
        // Closed without a result (e.g. by the system): the caller still hears.
        sendResult(0, null)
    }
}
