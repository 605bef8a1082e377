/*
 * Parcelable record pairing a task type and time with two nullable bitmap file paths, while
 * capture event and frame number default to 0.
 */
package com.valdevia.liveness.detect.report.bitmap

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class BitmapFileInfo(
    val taskType: Int,
    val captureEvent: Int = 0,
    val resultBitmapFilePath: String?,
    val reportBitmapFilePath: String?,
    val time: Long,
    val frameNum: Int = 0
) : Parcelable
