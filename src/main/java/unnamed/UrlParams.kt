/*
 * Appends one query parameter with ? or &, leaving empty values, empty URLs and already-present
 * names unchanged; "a?x=1" plus y=2 gives "a?x=1&y=2".
 */
package unnamed

import android.text.TextUtils

fun String.appendQueryParam(paramsName: String, value: String?): String {
    if (value == null || value.isEmpty()) return this
    if (TextUtils.isEmpty(this) || this.contains("&$paramsName=") || this.contains("?$paramsName=")) return this
    val sep = if (this.contains("?")) "&" else "?"
    return "$this$sep$paramsName=$value"
}
