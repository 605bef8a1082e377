package unnamed

interface RequestConfig2 {


    // url
    val indexUrl: String
    val url: String
    /**
     * Nullable here, while WebViewRequest.aosSign defaults to an empty list.
     */
    val aosSign: List<String>?
    val version: String
    val method: String

}
