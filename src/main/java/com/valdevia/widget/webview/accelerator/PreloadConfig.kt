/*
 * Turns a page URL into the requests to send ahead of its load, as cloud config describes them.
 * The pre-request JSON becomes a map from exact page URL to a version and a request list.
 * getPreRequests looks the URL up there and builds one PreRequest per configured request. Each
 * request gets its fixed params, plus chosen query values taken from the page URL.
 */
package com.valdevia.widget.webview.accelerator

import android.text.TextUtils
import androidx.annotation.Keep
import com.google.gson.Gson
import unnamed.CloudConfig
import unnamed.LogTags
import unnamed.Logger2
// PreRequest is the app's WebViewRequest (indexUrl = the page URL, url = the request URL, aosSign = sign)
import unnamed.WebViewRequest as PreRequest

object PreloadConfig {
    private val gson = Gson()

    /**
     * Filled once when the object initialises, so later cloud config changes are not seen. It is
     * empty when the config is missing or cannot be parsed.
     */
    private val cloudRequestsMap: Map<String, CloudRequests> = getCloudData()

    /**
     * 以 b 为基础构建请求参数
     * @param b 固定传递的参数
     */
    private fun mergeParams(
        b: Map<String, String>?,
        c: Map<String, String>?,
        urlParams: List<String?>?
    ): Map<String, String> {
        // Fixed params go in first, and query values then overwrite equal keys in place. For
        // example, b = {from=app, a=0}, urlParams = [a, z] and c = {a=1} give {from=app, a=1},
        // because z is absent from c.
        val result = LinkedHashMap<String, String>()
        if (!b.isNullOrEmpty()) {
            result.putAll(b)
        }
        if (!c.isNullOrEmpty() && !urlParams.isNullOrEmpty()) {
            val filteredParams = urlParams.mapNotNull { param ->
                c[param]?.let { param to it }  // 如果 c 包含 key-value 对，则返回该对，否则返回 null
            }.toMap()
            filteredParams.forEach { (key, value) -> if (key != null) result[key] = value }
        }

        return result
    }

    private fun buildPreRequests(
        originUrl: String,
        cloudRequests: CloudRequests?
    ): List<PreRequest> {
        // A URL with no map entry yields no requests.
        val version = cloudRequests?.version ?: return emptyList()

        val requests = cloudRequests.requests
        val list = mutableListOf<PreRequest>()

        for (request in requests) {
            list.add(buildPreRequest(originUrl, version, request))
        }

        return list
    }

    private fun parseUrlParams(url: String): Map<String, String> {
        val params = mutableMapOf<String, String>()

        // 提取查询字符串部分
        val query = url.substringAfter('?', "")

        // 如果有查询参数，则进行解析
        if (query.isNotBlank()) {
            // Values are not URL-decoded, and a repeated key keeps its last value. For
            // "p?a=1&b&c=x=y" the result is a=1, b="" and c=x, since only the text between the
            // first and second '=' is kept.
            query.split("&").forEach { param ->
                val (key, value) = param.split("=").let { it[0] to it.getOrElse(1) { "" } }
                params[key] = value
            }
        }

        return params
    }

    private fun buildPreRequest(
        originUrl: String,
        version: String,
        request: Request
    ): PreRequest {
        // The page URL is parsed only when the request names query params. Null names leave this
        // null, and mergeParams then adds nothing from the URL.
        val urlParamValues = request.urlParams?.let {
            if (it.isNotEmpty()) {
                parseUrlParams(originUrl)
            } else mutableMapOf()
        }

        val mergedParams = mergeParams(
            request.params,
            urlParamValues,
            request.urlParams
        )

        // A missing sign list becomes empty, and null entries are dropped.
        return PreRequest(
            indexUrl = originUrl,
            url = request.reqUrl,
            version = version,
            params = mergedParams,
            aosSign = request.sign.orEmpty().filterNotNull()
        )
    }

    private fun getCloudData(): Map<String, CloudRequests> {
        val preRequestConfig = CloudConfig.getInterfacePreRequestConfig()
        Logger2.logInfo(LogTags.PRELOAD, "PreloadConfig.getCloudData: preRequest = $preRequestConfig")
        return if (TextUtils.isEmpty(preRequestConfig)) {
            emptyMap()
        } else {
            try {
                // Any parse error is logged and treated like an absent config.
                gson.fromJson(preRequestConfig, CloudRequestsMapType())
            } catch (e: Exception) {
                Logger2.logDebug(LogTags.PRELOAD, "PreloadConfig.getCloudData: fromJson error $e")
                emptyMap()
            }

        }
    }

    internal fun getPreRequests(originUrl: String): List<PreRequest> {
        if (TextUtils.isEmpty(originUrl)) {
            return emptyList()
        }
        Logger2.logInfo("PreloadConfig", "originUrl = $originUrl")
        // The lookup needs an exact string match, so the same page with a different query string
        // finds no entry.
        return buildPreRequests(originUrl, cloudRequestsMap[originUrl])
    }

    @Keep
    data class CloudRequests(
        val version: String,
        val requests: List<Request>
    )

    @Keep
    data class Request(
        val reqUrl: String,
        //特殊参数，每次请求时固定传递的
        val params: Map<String, String>?,
        //请求URL的参数列表
        val urlParams: List<String?>?,
        //公共的参数列表
        val commonParams: List<String?>?,
        //签名参数
        val sign: List<String?>?
    )
}
