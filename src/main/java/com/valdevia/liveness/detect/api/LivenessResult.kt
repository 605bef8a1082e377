/*
 * Parcelable liveness result carried in a Bundle to DetectResultReceiver.
 */
package com.valdevia.liveness.detect.api

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class LivenessResult(
    val code: Int,
    val msg: String? = null,
    val imgPathList: List<String>? = null,
    val spendTime: Long? = null,

    val extJsonInfo: String? = null,
) : Parcelable {
    /**
     * Skipped when parcelled, so it reads null after a Bundle round trip.
     */
    @IgnoredOnParcel
    var extObjDebugInfo: Any? = null
}
