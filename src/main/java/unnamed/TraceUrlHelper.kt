/*
 * Adds tracing query parameters to URLs. When CloudConfig enables multi-host support, it first
 * replaces the scheme and host with one chosen by DomainLookup. appTraceId is read lazily from the
 * EventReporter channel and reused on later calls, while pageTraceId stays fixed for each
 * instance.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import java.util.UUID

internal class TraceUrlHelper {
    val pageTraceId = "web_" + UUID.randomUUID().toString()

    private val appTraceIdLazy = LazyFactory.create(AppTraceIdLambda)

    private val appTraceId: String
        get() = appTraceIdLazy.value


    /**
     * 添加全局参数 appTraceId 和 动态参数 pageTraceId
     */
    fun appendTraceIds(url: String?): String? {
        // A null or empty URL is returned unchanged, and so is every URL while PerfLogReporter is
        // disabled.
        val urlNotNull = (if (TextUtils.isEmpty(url)) null else url) ?: return url
        if (!PerfLogReporter.isEnabled()) {
            return url
        }
        return UrlParamUtils.appendParam(
            UrlParamUtils.appendParam(urlNotNull, "appTraceId", appTraceId),
            "pageTraceId",
            pageTraceId
        )
    }

    /**
     * 使用域名预解析
     */
    fun appendTraceIdsSafely(url: String?): String? {
        val preResolveDomain: String? = kotlin.runCatching {
            if (!CloudConfig.isWebHostMultiEnabled()) {
                // This return exits the whole function, so with multi-host disabled the URL gets
                // neither domain resolution nor trace IDs.
                return url
            }
            appendTraceIds(resolveDomainUrl(url))
        }.getOrNull()
        return preResolveDomain ?: url //安静不出错，出错就返回原数据
    }


    private fun resolveDomainUrl(url: String?): String? {
        if (url == null || TextUtils.isEmpty(url) || "null" == url) {
            return url
        }
        val originUrl = url
        var url = url
        var uri = Uri.parse(url)
        val originHost = uri.host;
        if (originHost == null) {
            return url;
        }

        // AppInfo rewrites matching hosts first, and the URI is parsed again so that path comes
        // from the rewritten URL.
        if (originHost.contains("rideapp.example")) {
            url = AppInfo.replaceFirstDomainToSaasH5(url);
            uri = Uri.parse(url);
        }

        //获取路径
        val path = uri.path
        if (path == null) {
            return originUrl
        }
        //获取索引位置
        val schemeEnd = url.indexOf("://")
        val index = url.indexOf(path, if (schemeEnd < 0 || path.isEmpty()) 0 else schemeEnd + 3)
        //获取协议+域名部分信息
        val urlHost = url.substring(0, index)

        //域名信息预解析
        val newUrlHost: String?
        //该接口使用【原始域名】
        if (path.contains("/api/v1/wukong/lookup/domain/getApiServiceDomainRule")) {
            newUrlHost = urlHost
        }
        //其他地方使用【优选域名】
        else {
            newUrlHost = DomainLookup.getInstance().resolveDomain(urlHost, path)
            // If no preferred host resolves, the URL is returned as it is, including any rewrite.
            if ("null" == newUrlHost || TextUtils.isEmpty(newUrlHost)) {
                return url
            }
        }
        //获取完整路径部分信息
        val endUrl = url.substring(index)
        return "$newUrlHost$endUrl"
    }
}
