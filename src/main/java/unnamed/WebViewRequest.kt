/*
 * Holds one web view request's addresses, version, headers, params and sign list; method defaults
 * to post.
 */
package unnamed

data class WebViewRequest(
    val indexUrl: String,
    val url: String,
    val version: String,
    val headers: Map<String, String> = emptyMap(),
    val params: Map<String, String> = emptyMap(),
    val bodyTransfer: Boolean = false,
    val method: String = "post",
    val aosSign: List<String> = emptyList(),
)
