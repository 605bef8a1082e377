/*
 * Settings screen that shows the shared detection config from ConfigHolder as editable text fields
 * and a debug checkbox, then writes the edits back when the screen closes. onCreate inflates the
 * layout and calls populateViews, which fills each field from ConfigHolder.config and converts
 * millisecond durations to the units the screen shows. finish, which the back button calls, parses
 * each field, scales durations back to milliseconds, and stores the result in ConfigHolder.config
 * and DetectLogger.enabled. The display and save conversions must stay paired per field.
 */
package com.valdevia.liveness.detect.ui

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.valdevia.liveness.detect.R
import unnamed.ConfigHolder
import unnamed.DetectLogger

class SettingActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Its own layout name: activity_setting is the driver app's settings screen in the one resource table.
        setContentView(R.layout.liveness_activity_setting)
        populateViews()
    }

    /**
     * Durations stored in milliseconds appear as whole seconds through integer division, so 2500
     * ms shows as 2 and is saved back as 2000.
     */
    fun populateViews() {
        // Each lookup uses ?. so a layout without a given id skips that field instead of failing.
        findViewById<View>(R.id.btn_back)?.setOnClickListener {
            handleBackClick(this, it)
        }

        val config = ConfigHolder.config
        // et_detect_type holds shakeThreshold, and finish reads that same id back into it, so both
        // sides must keep this pairing.
        findViewById<EditText>(R.id.et_detect_type)?.setText(config.shakeThreshold.toString())
        findViewById<EditText>(R.id.et_threshold)?.setText(config.threshold.toString())
        findViewById<EditText>(R.id.et_threshold_too_far)?.setText(config.thresholdTooFar.toString())
        findViewById<EditText>(R.id.et_threshold_too_near)?.setText(config.thresholdTooNear.toString())
        findViewById<EditText>(R.id.et_threshold_center)?.setText(config.thresholdCenter.toString())
        // Shown in thirds of a second, as finish() reads it back, so 1000 shows as 3.
        findViewById<EditText>(R.id.et_keep_facing_duration)?.setText((config.keepFacingDuration * 3 / 1000).toString())
        findViewById<EditText>(R.id.et_threshold_eye_open)?.setText(config.eyeOpenThreshold.toString())
        // et_threshold_eye_close carries mouthThreshold, and finish writes it back to the same
        // property.
        findViewById<EditText>(R.id.et_threshold_eye_close)?.setText(config.mouthThreshold.toString())
        findViewById<EditText>(R.id.et_shake)?.setText(config.shakeDistance.toString())
        findViewById<EditText>(R.id.et_mouth_open)?.setText(config.mouthOpenThreshold.toString())
        findViewById<EditText>(R.id.et_single_time_out)?.setText((config.singleTimeOut / 1000).toString())
        findViewById<EditText>(R.id.et_retry_times)?.setText(config.retryTimes.toString())
        findViewById<EditText>(R.id.et_time_out)?.setText((config.timeOut / 1000).toString())

        findViewById<CheckBox>(R.id.switch_debug)?.isChecked = config.enabled
    }

    /**
     * super.finish() runs first, but the views stay readable for the rest of this method, so the
     * edits are still collected.
     */
    override fun finish() {
        super.finish()
        val config = ConfigHolder.config
        // Text that is empty or not a number, or a view that is absent (its text reads as "null"),
        // keeps the stored value of that field.
        config.shakeThreshold = (findViewById<EditText>(R.id.et_detect_type)?.text.toString()).toIntOrNull() ?: config.shakeThreshold
        config.threshold = (findViewById<EditText>(R.id.et_threshold)?.text.toString()).toFloatOrNull() ?: config.threshold
        config.thresholdTooFar = (findViewById<EditText>(R.id.et_threshold_too_far)?.text.toString()).toFloatOrNull() ?: config.thresholdTooFar
        config.thresholdTooNear = (findViewById<EditText>(R.id.et_threshold_too_near)?.text.toString()).toFloatOrNull() ?: config.thresholdTooNear
        config.thresholdCenter = (findViewById<EditText>(R.id.et_threshold_center)?.text.toString()).toFloatOrNull() ?: config.thresholdCenter
        // Thirds of a second go back to milliseconds through a float: 3 gives 3000 / 3 = 1000, and
        // 4 gives 1333 once toLong truncates.
        config.keepFacingDuration = (findViewById<EditText>(R.id.et_keep_facing_duration)?.text.toString()).toIntOrNull()
                ?.let { (it * 1000L / 3f * 1f).toLong() } ?: config.keepFacingDuration
        config.eyeOpenThreshold = (findViewById<EditText>(R.id.et_threshold_eye_open)?.text.toString()).toFloatOrNull() ?: config.eyeOpenThreshold
        config.mouthThreshold = (findViewById<EditText>(R.id.et_threshold_eye_close)?.text.toString()).toFloatOrNull() ?: config.mouthThreshold
        config.shakeDistance = (findViewById<EditText>(R.id.et_shake)?.text.toString()).toFloatOrNull() ?: config.shakeDistance
        config.mouthOpenThreshold = (findViewById<EditText>(R.id.et_mouth_open)?.text.toString()).toFloatOrNull() ?: config.mouthOpenThreshold
        config.retryTimes = (findViewById<EditText>(R.id.et_retry_times)?.text.toString()).toIntOrNull() ?: config.retryTimes
        // Seconds become milliseconds as a Long, so 5 is stored as 5000.
        config.singleTimeOut = (findViewById<EditText>(R.id.et_single_time_out)?.text.toString()).toIntOrNull()?.times(1000L) ?: config.singleTimeOut
        config.timeOut = (findViewById<EditText>(R.id.et_time_out)?.text.toString()).toIntOrNull()?.times(1000L) ?: config.timeOut

        // Unlike the text fields, a missing checkbox counts as unchecked, so it turns the flag off
        // instead of keeping the stored value.
        val enabled = findViewById<CheckBox>(R.id.switch_debug)?.isChecked ?: false
        config.enabled = enabled
        // The logger flag is set together with the config flag so both agree once the screen
        // closes.
        DetectLogger.enabled = enabled

        ConfigHolder.config = config
    }

    companion object {
        /**
         * The back button closes through finish, so its edits are saved the same way as any other
         * finish call.
         */
        private fun handleBackClick(activity: SettingActivity, view: View) {
            activity.finish()
        }
    }
}
