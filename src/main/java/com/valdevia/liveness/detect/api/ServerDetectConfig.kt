package com.valdevia.liveness.detect.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The detection settings given to startDetect as JSON (LivenessImageUtils.parseDetectConfig); null: the default. */
@Parcelize
data class ServerDetectConfig(
    var type: Int? = null,
    var threshold: Float? = null,
    var tooFarRatio: Float? = null,
    var tooNearRatio: Float? = null,
    var centerAreaRatio: Float? = null,
    var eyeOpenProbability: Float? = null,
    var eyeCloseProbability: Float? = null,
    var shakeThreshold: Float? = null,
    var mouthOpenThreshold: Float? = null,
    var tryTimes: Int? = null,
    var singleTimeOut: Long? = null,
    var timeOut: Long? = null
) : Parcelable
