package unnamed

import com.valdevia.liveness.detect.report.bitmap.BitmapFileInfo

/** What the liveness screen hears of a detection (on the main thread, except onBitmapResults). */
interface DetectCallbackListener {
    /**
     * This callback does not come on the main thread, so post to it before touching views.
     */
    fun onBitmapResults(list: List<BitmapFileInfo>)

    fun onProgressChange(progress: Int)

    fun onDetectStart(taskType: Int)

    fun onDetectSuccess(taskType: Int)

    /**
     * errorCode says why the task of taskType failed.
     */
    fun onDetectFailed(taskType: Int, errorCode: Int)

    fun onRetryStart(tryTimes: Int)

    fun onTipUser(code: Int, msg: String?)
}
