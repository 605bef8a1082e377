/*
 * Contract for sending three kinds of performance payloads, each reporting its outcome through
 * UploadCallback.onResult with a code and description.
 */
package unnamed

interface PerfUploader {
    /**
     * 上传页面性能数据
     */
    fun uploadPagePerf(payload: Map<String, Any?>, callback: UploadCallback)

    /**
     * 上传监控数据
     */
    fun uploadMonitor(payload: Map<String, Any?>, callback: UploadCallback)

    /**
     * 上传资源性能数据
     */
    fun uploadResourcePerf(payload: Map<String, Any?>, callback: UploadCallback)

    /**
     * 上传回调接口
     */
    interface UploadCallback {

        /**
         * 上传结果
         */
        fun onResult(code: Int, description: String?)
    }
}
