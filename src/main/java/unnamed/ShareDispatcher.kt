/*
 * Parses share parameters from a JSON string and hands them to a ShareHandler built for the share
 * source; only the AJX and H5 sources are shared, other sources do nothing.
 */
package unnamed

import org.json.JSONObject

/**
 * 分享功能调用入口
 */
class ShareDispatcher {
    @JvmOverloads
    fun dispatch(shareFrom: ShareSource, content: String?, callback: ((String) -> Unit)? = null) {
        if (content == null) return
        // 解析分享参数，按来源分发执行分享
        kotlin.runCatching {
            val params = JSONObject(content)
            when (shareFrom) {
                ShareSource.FROM_AJX, ShareSource.FROM_H5 -> {
                    ShareHandler(shareFrom).share(params, callback)
                }

                else -> {

                }
            }
        }.onFailure {
            // Parse or share exceptions are reported with code -101 and then logged; null content
            // returns before any report.
            ShareReporter.reportShareResult(shareFrom, -101, it.message.toString())
            Logger2.logError("ShareBridge", "dispatch share exception ", it)
        }
    }
}
