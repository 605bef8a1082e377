/*
 * Sends a share result to Analytics as JSON with source, code and an optional type; any Throwable
 * raised while building or sending is swallowed.
 */
package unnamed

import org.json.JSONObject

object ShareReporter {
    @JvmStatic
    fun reportShareResult(from: ShareSource, code: Int, type: String?) {
        try {
            val jsonObject = JSONObject().apply {
                // Any source other than FROM_AJX is reported as h5.
                put("from", if (from == ShareSource.FROM_AJX) "ajx" else "h5")
                put("code", code)
                if (!type.isNullOrBlank()) {
                    put("type", type)
                }
            }
            Analytics.track("sdk", "share_callback", jsonObject.toString())
        } catch (e: Throwable) {
            // reporting failures are ignored
        }
    }
}
