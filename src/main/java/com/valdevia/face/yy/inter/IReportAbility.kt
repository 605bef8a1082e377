package com.valdevia.face.yy.inter

import androidx.annotation.Keep
import java.io.File

/**
 * Implemented by the host app and stored in YYFaceSDK.reportAbility; result reporting is skipped
 * while that field is null.
 */
@Keep
interface IReportAbility {
    /**
     * @param file 上报的文件
     */
    fun uploadReportFile(file: File, callback: (Int, String, String) -> Unit)

    /**
     * @param json 上报事件的参数 json String
     */
    fun reportData(eventCode: String, json: String)

    fun getReportConfig(): String?
}
