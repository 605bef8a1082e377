package unnamed

import com.valdevia.face.yy.inter.IReportAbility
import com.valdevia.liveness.detect.api.LivenessResult
import org.json.JSONObject
import java.io.File

/**
 * Reports a liveness result through the host's IReportAbility: the result as event "yyface_result",
 * then each image of the result as a file upload (an upload's answer is logged).
 */
class ReportSender(private val reportAbility: IReportAbility, private val result: LivenessResult) {

    fun send() {
        val json = JSONObject()
            .put("sessionId", ConfigHolder.sessionId)
            .put("code", result.code)
            .put("msg", result.msg)
            .put("spendTime", result.spendTime)
            .put("imgCount", result.imgPathList?.size ?: 0)
            .put("ext", result.extJsonInfo)
        // The event goes first, and imgCount counts every path, including files that no longer
        // exist.
        reportAbility.reportData("yyface_result", json.toString())
        // Missing files are skipped. Each upload answers on its own, and only the log records that
        // answer.
        result.imgPathList?.map { File(it) }?.filter { it.exists() }?.forEach { file ->
            reportAbility.uploadReportFile(file) { code, msg, url ->
                DetectLogger.logDebug("ReportSender", "upload ${file.name}: $code $msg $url")
            }
        }
    }
}
