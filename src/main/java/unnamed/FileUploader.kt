package unnamed

import com.valdevia.global.AMapAppGlobal
import com.valdevia.utils.MD5Util
import java.io.File
import kotlin.jvm.JvmOverloads
import org.json.JSONArray
import org.json.JSONObject

class FileUploader {
    /**
     * 文件模块上传接口
     */
    @JvmField
    val uploadPath = "/api/v2/common/upload/file"

    @JvmOverloads
    fun upload(file: File, uploadModule: String, callback: ((Int, String?, String?) -> Unit)? = null) {
        kotlin.runCatching {
            val params = JSONObject().apply {
                put("group", "native")
                put("module", uploadModule)
                put("md5", MD5Util.getFileMD5(file))
                put("cdn", "true")
                put("safe", false)
            }

            // The request URL is the AppConfig.getSecondaryId() value with uploadPath appended
            // directly, with no separator added.
            val aosUrl = run {
                val baseUrl = AppConfig.getSecondaryId()
                baseUrl + uploadPath
            }

            // Names the fields that go into the request signature: the two _yy_ keys plus four
            // body keys; safe is not among them.
            val aosSign = JSONArray().apply {
                put("_yy_eid")
                put("_yy_ts")
                put("group")
                put("module")
                put("md5")
                put("cdn")
            }

            val vertRequestParams = JSONObject().apply {
                put("method", "post")
                put(
                    "headers", JSONObject().apply {
                        put("X-Requested-With", "XMLHttpRequest")
                    }
                )
                put("body", params)
                put(
                    "data", JSONObject().apply {
                        put(
                            "uploadFiles", JSONObject().apply {
                                put("file", "file://${file.absolutePath}")
                            }
                        )
                    }
                )
                put("url", aosUrl)
                put("aosSign", JSONObject().apply { put("sign", aosSign) })
                put("isNew", true)
            }

            // The request tag is the current time in milliseconds as text.
            val requestTag: String = System.currentTimeMillis().toString()
            val requester = HttpRequester(AMapAppGlobal.getApplication())
            requester.request(requestTag, vertRequestParams.toString(), true) { nativeResult, bizResult, data, hyRequestTag ->
                onUploadResponse(callback, nativeResult, bizResult, data, hyRequestTag)
            }
        }.onFailure {
            callback?.invoke(0, null, "request error:${it.message}")
        }
    }

    companion object {
        private fun onUploadResponse(
            callback: ((Int, String?, String?) -> Unit)?,
            nativeResult: Int,
            bizResult: Int,
            body: String,
            requestTag: String
        ) {
            kotlin.runCatching {
                // Missing code, data or msg keys come back as 0 or an empty string from optInt and
                // optString. A body that is not a JSON object throws here and reaches the failure
                // branch, which reports code 0.
                val resJson = JSONObject(body)
                callback?.invoke(resJson.optInt("code"), resJson.optString("data"), resJson.optString("msg"))
            }.onFailure {
                callback?.invoke(0, null, "request error:${it.message}")
            }
        }
    }
}
