package unnamed

/** What a running liveness detection reports: task start and end, retries, tips and progress. */
interface BaseListener {
    /**
     * taskType ties a start to its later success or failure report.
     */
    fun onDetectStart(taskType: Int)

    fun onDetectSuccess(taskType: Int)

    fun onDetectFailed(taskType: Int, errorCode: Int)

    fun onRetryStart(tryTimes: Int)

    fun onTip(code: Int, msg: String?)

    fun onProgressChange(progress: Int)
}
