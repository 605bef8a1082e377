/*
 * Parcelable wrapper that carries a whole list of bitmap file records as one value.
 */
package com.valdevia.liveness.detect.report.bitmap

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class BitmapFileInfoList(
    val list: List<BitmapFileInfo>
) : Parcelable
