package com.valdevia.liveness.detect.ui

import android.app.Dialog
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.fragment.app.FragmentActivity
import com.valdevia.liveness.detect.R
import com.valdevia.liveness.detect.api.LivenessResult
import com.valdevia.liveness.detect.api.ServerDetectConfig
import unnamed.DetectLogger
import unnamed.DetectRuntime

/**
 * The liveness screen that YYFaceSDK.startDetect opens: the front camera's preview and the guide.
 * Its result goes to the caller's DetectResultReceiver once: code 1 with the LivenessResult under
 * "detect_result_data", or 0 (no result) when the user leaves through the exit alert.
 */
class LivenessActivity : FragmentActivity() {
    private var receiver: ResultReceiver? = null
    var detectConfig: ServerDetectConfig? = null
    var exitDialog: Dialog? = null
    private var resultSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_liveness)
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
            ProcessCameraProvider.getInstance(this).get()
                .bindToLifecycle(this, CameraSelector.DEFAULT_FRONT_CAMERA, preview)
        }.onFailure { DetectLogger.logError(throwable = it) }
    }

    @Deprecated("back asks before leaving")
    override fun onBackPressed() {
        showExitAlert()
    }

    fun showExitAlert() {
        val view = LayoutInflater.from(this).inflate(R.layout.view_alert_exit_detect, null)
        val dialog = Dialog(this, R.style.Theme_YYFaceDialog)
        dialog.setContentView(view)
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
        if (resultSent) return
        resultSent = true
        receiver?.send(code, result?.let { Bundle().apply { putParcelable("detect_result_data", it) } })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closed without a result (e.g. by the system): the caller still hears.
        sendResult(0, null)
    }
}
