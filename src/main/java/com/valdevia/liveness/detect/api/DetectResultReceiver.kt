/*
 * Gets the liveness screen's outcome on the given Handler's thread, takes a LivenessResult out of
 * the bundle and passes it to the caller's callback.
 */
package com.valdevia.liveness.detect.api

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import unnamed.DetectRuntime
import unnamed.LivenessImageUtils
import unnamed.ReportSender

/**
 * Custom ResultReceiver
 * 
 * @param callback Result callback
 * @param handler Handler to associate with
 */
class DetectResultReceiver(
    private val callback: (LivenessResult?) -> Unit,
    handler: Handler
) : ResultReceiver(handler) {
    
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        super.onReceiveResult(resultCode, resultData)
        val result = resultData?.getParcelable<LivenessResult>("detect_result_data")

        if (LivenessImageUtils.isImageReportEnabled()) {
            DetectRuntime.log("-> onReceiveResult: resultCode:$resultCode, resultData:$resultData")
        }

        // Code 1 passes on the parsed result, which is null if the bundle lacked it. The report is
        // sent after the callback returns, and only when both a report ability and a result exist.
        // Any other code gives the callback null.
        if (resultCode == 1) {
            callback.invoke(result)
            
            // Send report
            val reportAbility = YYFaceSDK.reportAbility
            if (reportAbility != null && result != null) {
                ReportSender(reportAbility, result).send()
            }
        } else {
            // Failure or unknown code
            callback.invoke(null)
        }
    }
}
