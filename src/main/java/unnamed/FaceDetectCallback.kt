/*
 * Turns detection status events into calls on DetectCallbackListener. The finished flag lets only
 * the first terminal result through. That result can be any failure or a success of task 100.
 * onTip stores the latest tip code in errorCode and throttles tips to one per 400 ms through
 * TipHandler. onDetectFailed later reads errorCode to map generic failure codes to a category.
 * Calls to the listener go through ConfigHolder.post, and terminal results first wait for
 * FaceDetector to return bitmap info.
 */
package unnamed

import android.content.Context
import android.os.Looper
import com.valdevia.liveness.detect.report.bitmap.BitmapFileInfo
import java.util.concurrent.atomic.AtomicInteger

/**
 * 事件回调处理类，实现算法的监听
 */
class FaceDetectCallback(val context: Context,
                         val detectConfig: DetectConfig,
                         val callbackListener: DetectCallbackListener,
                         val onFinish: () -> Unit
) : StatusListener2 {

    /**
     * Set in onDetectStart and used by onFinish and onDelayedFinish. It returns to 0 once a
     * terminal result has been posted.
     */
    var currentTaskType = 0
    var tipMessage: String? = null
    var tipMessageLast: String? = null
    var lastTipTime: Long = 0
    var progress = 0
    val TAG = "FaceCallback"
    val tipMessageId = 1
    /**
     * Volatile, so a second terminal event on another thread sees the flag and returns early.
     */
    @Volatile
    var finished = false
    /**
     * Holds the latest tip code accepted by onTip, not a failure code. onDetectFailed reads it to
     * refine 41007 and 1103.
     */
    var errorCode: Int = TipCode.TIP_NO_ERROR.code
    var tipCode: Int = TipCode.TIP_NO_ERROR.code

    /**
     * The FaceDetector is built on the first terminal result that reaches onFinishedTask.
     */
    val detectorLazy by lazy { FaceDetector(context) }

    /** The session these results belong to. */
    val sessionId: String? get() = ConfigHolder.sessionId

    fun notifyProgress(progress: Int) = onProgressChange(progress)

    fun notifyFailed(taskType: Int, errorCode: Int) = onDetectFailed(taskType, errorCode)

    override fun onProgress(progress: Int) = onProgressChange(progress)

    override fun onProgressValue(order: Int, value: Int) {
        DetectLogger.logDebug(TAG, "-> onProgressValue: order:$order, value:$value")
    }

    override fun onDelayedFinish(code: Int) = onDetectFailed(currentTaskType, code)

    override fun onTipChanged(code: Int) = onTip(code, TipCode.textOf(code))

    /** A final code: 0 is success of the running task, any other its failure. */
    override fun onFinish(code: Int) = if (code == 0) onDetectSuccess(currentTaskType) else onDetectFailed(currentTaskType, code)

    val handlerLazy by lazy {
        TipHandler(this, Looper.getMainLooper())
    }

    override fun onDetectFailed(taskType: Int, errorCode: Int) {
        if (LivenessImageUtils.isImageReportEnabled()) {
            LogUtils.log("-> onDetectFailed: taskType:$taskType, errorCode:$errorCode, isFinished:$finished")
        }

        // The flag is set before any reporting, so a later failure or success of task 100 is
        // dropped.
        if (finished) {
            return
        }
        finished = true

        //转换错误码, 主要是活体失败的时候把具体错误改成大类
        val apiErrorCode = when (errorCode) {
            41007, 1103 -> {
                when (this.errorCode) {
                    10 -> 41009
                    6, 7, 8, 9 -> 41005
                    1 -> 1101
                    5 -> 1102
                    2 -> 41008
                    12 -> 1104
                    else -> errorCode
                }
            }
            else -> errorCode
        }

        val realErrorCode = apiErrorCode
        DetectLogger.logDebug(TAG, "-> onDetectFailed: taskType:$taskType, errorCode:$errorCode" + "->" + realErrorCode)


        // On failure, onFinish runs inside the completion block, after the bitmap info arrives. On
        // success it runs before onFinishedTask.
        detectorLazy.onFinishedTask(taskType, false) { finishInfoList: List<BitmapFileInfo> ->
            onFinish()
            callbackListener.onBitmapResults(finishInfoList)
            ConfigHolder.post { //为了保证在这之前已经执行了赋值的语句，放入队列的尾部执行
                callbackListener.onProgressChange(0)
                callbackListener.onDetectFailed(taskType, realErrorCode)
                currentTaskType = 0
            }
        }
    }

    override fun onDetectSuccess(taskType: Int) {
        LogUtils.log("-> onDetectSuccess: taskType:$taskType")
        DetectLogger.logDebug(TAG, "-> onDetectSuccess: taskType:$taskType")
        // Only task type 100 is terminal. Any other task type posts progress 80 and leaves
        // finished unchanged.
        when (taskType) {
            100 -> {
                if (finished) {
                    return
                }
                finished = true
                onFinish()

                detectorLazy.onFinishedTask(taskType, true) { finishInfoList: List<BitmapFileInfo> ->
                    callbackListener.onBitmapResults(finishInfoList)
                    ConfigHolder.post { //为了保证在这之前已经执行了赋值的语句，放入队列的尾部执行
                        callbackListener.onProgressChange(100)
                        callbackListener.onDetectSuccess(taskType)
                        currentTaskType = 0
                    }

                }

            }
            else -> {
                ConfigHolder.post { callbackListener.onProgressChange(80) }
            }
        }
    }

    override fun onDetectStart(taskType: Int) {
        LogUtils.log("-> onDetectStart: taskType:$taskType")
        DetectLogger.logDebug(TAG, "-> onDetectStart: taskType:$taskType")
        currentTaskType = taskType

        ConfigHolder.post { callbackListener.onDetectStart(taskType) }

        // Clears the cached capture events and bitmaps of this task type, so the new attempt
        // starts empty.
        val cache = LogUtils.imageCache
        cache.waitCaptureEvents.remove(taskType)
        cache.bitmapsByTaskType.remove(taskType)

    }


    override fun onRetryStart(tryTimes: Int) {
        LogUtils.log("-> onRetryStart: tryTimes:$tryTimes")
        // A retry drops every cached image and restarts the retry counter at 0 before telling the
        // listener.
        LogUtils.imageCache.release()
        LogUtils.retryCounter = AtomicInteger(0)
        callbackListener.onRetryStart(tryTimes)
    }

    override fun onTip(code: Int, msg: String?) {
        // A repeat of the current code is dropped unless it is one of the ignorable codes -1, 12
        // or -3, which always pass.
        if (code != errorCode || isIgnorableCode(code)) {
            errorCode = code
            tipMessage = msg
            // Within 400 ms of the last shown tip, a non-ignorable code replaces any pending
            // message with a new one 400 ms later. Example: a tip shown at t=0 and another at
            // t=100 give a message at t=500. Ignorable codes are shown at once.
            if (System.currentTimeMillis() < lastTipTime + 400L && !isIgnorableCode(code)) {
                DetectLogger.logDebug(null, "ignore or delay tip $code, $msg")
                handlerLazy.removeMessages(tipMessageId)
                handlerLazy.sendEmptyMessageDelayed(tipMessageId, 400L)
            } else {
                showTip(code, msg)
            }
        }
    }

    fun isIgnorableCode(code: Int): Boolean {
        return when (code) {
            -1, 12, -3 -> true
            else -> false
        }
    }

    override fun onProgressChange(progress: Int) {
        // Progress is logged only when it changes, but it is posted to the listener on every call.
        if (this.progress != progress) {
            this.progress = progress
            LogUtils.log("-> onProgressChange: $progress")
        }

        ConfigHolder.post { callbackListener.onProgressChange(progress) }
    }

    /**
     * 提示用户
     */
    fun showTip(code: Int, msg: String?) {
        // This logging compares the stored tipCode with errorCode, not with the incoming code.
        if (tipCode != errorCode || tipMessageLast != msg) {
            LogUtils.log("-> onTipUser: code:$code, msg:$msg, changeErrorCode:$tipCode ->" + code)
        }

        // Code 0 stops here, so it neither reaches the listener nor restarts the 400 ms window.
        if (code == 0) {
            return
        }

        DetectLogger.logDebug(TAG, "-> onTipUser: code:$code, msg:$msg, changeErrorCode:$tipCode -> $code")

        tipCode = code
        tipMessageLast = msg

        lastTipTime = System.currentTimeMillis()

        // Only positive codes mark a tip error in the image cache.
        if (code > 0 && LivenessImageUtils.isImageReportEnabled()) {
            LogUtils.imageCache.onTipError()
        }

        ConfigHolder.post { callbackListener.onTipUser(code, msg) }
    }
}
