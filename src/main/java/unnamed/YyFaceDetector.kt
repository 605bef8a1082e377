/*
 * Runs a face liveness check through FaceService for a JS caller and sends the outcome back as
 * JSON, reporting start, success and failure events to Analytics. Cloud configuration from
 * CloudConfig supplies both the detection config, when the caller passes none, and the on/off
 * switch read by isEnabled. detect registers a ReportAbility on the service before starting
 * detection, and handleResult turns the service's result into one callback payload plus one
 * analytics event. ReportAbility forwards the SDK's report config, events and file uploads to
 * CloudConfig, Analytics and FileUploader.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.autonavi.minimap.ajx3.core.JsFunctionCallback
import com.valdevia.face.yy.inter.IReportAbility
import com.valdevia.liveness.detect.api.LivenessResult
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no mutable state; the values below are fixed key names and codes shared by every event and
 * payload it builds.
 */
internal class YyFaceDetector {
    /** json约定 */
    val actionKey: String = "action"
    val startValue: String = "start"
    val successResult: String = "result_success"
    val failResult: String = "result_fail"
    val configKey: String = "config"
    val codeKey: String = "code"
    val valueKey: String = "value"
    val imgKey: String = "img"

    /**
     * Sent to both the JS callback and analytics whenever the body of detect throws.
     */
    val errorCode: String = "1100"
    val enableKey: String = "enable"
    val disableDiuListKey: String = "disableDiuList"
    val configObjectKey: String = "config"
    val enabledByDefault: Boolean = true

    /**
     * 获取云控人脸识别配置参数
     * @return String?
     */
    fun getConfig(): String? {
        // Stays null when the cloud config is empty, is not valid JSON, or has no object under the
        // config key; runCatching swallows the parse error.
        var resultValue: String? = null
        runCatching {
            val cloudConf = CloudConfig.getLivenessFaceConfig()
            if (!TextUtils.isEmpty(cloudConf)) {
                JSONObject(cloudConf).run {
                    optJSONObject(configObjectKey)?.run {
                        resultValue = toString()
                    }
                }
            }
        }
        return resultValue
    }

    /**
     * 检测是否可用
     * 业务判断，如云控是否关掉了
     * # true 所有人打开, false,所有人关闭, enable = true,但是disableDiuList有该手机的 adiu
     *
     * @return Boolean
     */
    val isEnabled: Boolean
        get() {
            try {
                // 默认开启
                val cloudConfig = CloudConfig.getLivenessFaceConfig()
                if (!TextUtils.isEmpty(cloudConfig)) {
                    JSONObject(cloudConfig).run {
                        // A missing enable flag counts as enabled; an explicit false turns
                        // detection off for every device.
                        if (!optBoolean(enableKey, enabledByDefault))
                            return false

                        // disableDiuList is read as plain text, so the device is excluded when its
                        // adiu appears anywhere in that string; an empty list or an empty adiu
                        // skips the check.
                        optString(disableDiuListKey).run {
                            if (!TextUtils.isEmpty(this)) {
                                val currentDiu = DeviceInfo.getAdiu()
                                if (!TextUtils.isEmpty(currentDiu)) {
                                    // 不可用手机列表包含本手机
                                    if (this.contains(currentDiu))
                                        return false
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // A malformed cloud config turns detection off instead of falling back to the
                // default.
                e.printStackTrace()
                return false
            }
            // Reached when the cloud config is empty or passes both checks.
            return enabledByDefault
        }

    /**
     * Runs on every detect call, so a new ReportAbility is handed to the service each time.
     */
    fun registerReport(
        context: Context,
        service: FaceService
    ) {
        service.setReportAbility(
            context,
            ReportAbility(),
            false
        )
    }

    /**
     * call YYService to detect the picture
     */
    fun detect(context: Context, config: String?, jsCallback: JsFunctionCallback?) {
        var configNewValue: String? = config
        try {
            // An empty caller config falls back to getConfig, which may itself return null.
            if (TextUtils.isEmpty(configNewValue)) {
                configNewValue = getConfig()
            }

            val jsonAjxAiasjizaisbz = JSONObject().put(actionKey, startValue)
                .put(configKey, configNewValue)
            // The start event is sent before the service is looked up, so a failure afterwards
            // produces both a start event and a fail event.
            Analytics.report("native", "yyface", jsonAjxAiasjizaisbz.toString())

            ServiceLocator.getService(FaceService::class.java).let { service ->
                registerReport(context, service)
                // The detection result arrives through this lambda and goes to handleResult.
                service.detect(context, configNewValue
                ) { yyFaceResult ->
                    handleResult(jsCallback, yyFaceResult)
                }
            }
        } catch (e: Exception) {
            // Exceptions reach the caller as a JSONObject with code and msg, whereas handleResult
            // sends a string.
            jsCallback?.callback(
                JSONObject().apply {
                    put("code", errorCode)
                    put("msg", e.message)
                }
            )
            val json = JSONObject().put(actionKey, failResult)
                .put(codeKey, errorCode)
                .put(valueKey, errorCode)
            Analytics.report("native", "yyface", json.toString())
        }
    }

    /**
     * 处理返回结果，回调通知前端
     * @param jsCallback 回调
     * @param yyFaceResult YY这边返回的参数
     */
    private fun handleResult(jsCallback: JsFunctionCallback?, yyFaceResult: LivenessResult) {
        JSONObject().also { resultParent2 ->
            // 0 为成功
            resultParent2.put("isSuccess", yyFaceResult.code == 0)
            resultParent2.put("code", yyFaceResult.code)
            resultParent2.put("msg", yyFaceResult.msg)
            // 有图片时只回传第一张
            yyFaceResult.imgPathList?.run {
                // An empty list adds no imgList key, the same as a null list.
                if (size > 0) {
                    val array = JSONArray()
                    array.put(get(0))
                    resultParent2.put("imgList", array)
                }
            }
            // 统一回传数据给前端
            jsCallback?.callback(resultParent2.toString())
        }

        // log信息
        JSONObject().also {
            // The analytics event counts all images while the callback sends only the first: code
            // 0 with three images logs result_success, code 0, value 0 and img 3.
            if (yyFaceResult.code == 0) {
                it.put(actionKey, successResult)
            } else {
                it.put(actionKey, failResult)
            }
            it.put(codeKey, yyFaceResult.code)
            it.put(valueKey, yyFaceResult.code)
            it.put(imgKey, if (yyFaceResult.imgPathList != null) yyFaceResult.imgPathList!!.size else 0)
            Analytics.report("native", "yyface", it.toString())
        }
    }

    /**
     * 上报能力实现
     */
    class ReportAbility : IReportAbility {

        /**
         * Lets the SDK read its report settings from the cloud config.
         */
        override fun getReportConfig(): String? {
            return CloudConfig.getLivenessReport()
        }

        /**
         * SDK events go to Analytics under the same native category as detect's own events.
         */
        override fun reportData(eventCode: String, jsonStr: String) {
            Analytics.report("native", eventCode, jsonStr)
        }

        /**
         * Uploads under the yyface tag and passes the uploader's code, data and message on to the
         * SDK callback.
         */
        override fun uploadReportFile(
            file: File,
            callback: (Int, String, String) -> Unit
        ) {
            // The result lists the liveness SDK's picture paths (imgPathList); the uploader's
            // answer may carry null texts, handed on as empty ones.
            FileUploader().upload(
                file,
                "yyface"
            ) { code, data, msg -> callback(code, data.orEmpty(), msg.orEmpty()) }
        }
    }
}
