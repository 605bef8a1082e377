package unnamed

/**
 * The ML Kit stage's state machine: runs the tasks one after the other on each frame's face, checks
 * the face's distance first (tips), gives each task singleTimeOut (then starts over, up to retryTimes,
 * else fails with 41007), and once the last task passes hands over to the silent stage
 * (isDetectionFinished).
 */
class LivenessDetector(private val detectConfig: DetectConfig, private val tasks: List<DetectTask>) {
    var listener: DetectCoreListener? = null

    @Volatile
    var isDetectionFinished = false
        private set

    private var index = -1
    private var taskStart = 0L
    private var tries = 0

    /** Takes one frame's ML Kit result; true when it completed a task. */
    @Synchronized
    fun processDetection(holder: ResultHolder): Boolean {
        val result = holder.detectResult
        // A frame does nothing once detection has finished, when ML Kit gave no result, or when
        // there are no tasks.
        if (isDetectionFinished || result == null || tasks.isEmpty()) return false
        // The first usable frame starts task 0, so the timeout clock starts then, not at
        // construction.
        if (index < 0) startTask(0)
        val task = tasks[index]
        // The timeout is checked before the face, so frames with no face or a bad distance still
        // run the task's clock out.
        if (System.currentTimeMillis() - taskStart > detectConfig.singleTimeOut) {
            task.finishTask(false)
            // A retry restarts from task 0, not from the task that timed out. With retryTimes 2
            // there are up to three rounds before 41007.
            if (tries < detectConfig.retryTimes) {
                tries++
                listener?.onRetryStart(tries)
                startTask(0)
            } else {
                isDetectionFinished = true
                listener?.onDetectFailed(task.getTaskType(), 41007)
            }
            return false
        }
        // When several faces are seen, the widest bounding box is the one checked.
        val face = result.faces?.maxByOrNull { it.boundingBox.width() } ?: return tip(TipCode.NO_FACE)
        // At 90 or 270 degrees the bitmap's sides swap. For example, a 640x480 bitmap at 90 gives
        // width 480, and a 120-wide face gives share 0.25.
        val upright = result.rotateDegrees % 180 == 0
        val width = if (upright) result.bitmapWidth else result.bitmapHeight
        val height = if (upright) result.bitmapHeight else result.bitmapWidth
        val share = face.boundingBox.width().toFloat() / width
        if (share < detectConfig.thresholdTooFar) return tip(TipCode.TOO_FAR)
        if (share > detectConfig.thresholdTooNear) return tip(TipCode.TOO_NEAR)
        if (!task.check(TaskInput(face, result.timestamp, width, height))) return false

        // The task is finished before the listener hears of success and before the next task
        // starts.
        task.finishTask(true)
        listener?.onDetectSuccess(task.getTaskType())
        if (index + 1 < tasks.size) {
            startTask(index + 1)
        } else {
            startSilentStage()
        }
        return true
    }

    private fun tip(code: TipCode): Boolean {
        listener?.onTip(code.code, code.text)
        return false
    }

    private fun startTask(i: Int) {
        index = i
        taskStart = System.currentTimeMillis()
        val task = tasks[i]
        task.listener = listener
        task.faceCache = LogUtils.imageCache
        task.onStart()
        FaceCore.session().taskType = task.getTaskType()
        // Task type 1 is reported as the facing stage wherever it sits; other tasks are reported
        // as ACTION1 only when first.
        val stage = when {
            task.getTaskType() == 1 -> ProgressStage.PROGRESS_START_FACING
            i == 0 -> ProgressStage.PROGRESS_START_ACTION1
            else -> ProgressStage.PROGRESS_START_ACTION2
        }
        listener?.onDetectStart(task.getTaskType())
        listener?.onProgressChange(stage.progress)
    }

    private fun startSilentStage() {
        // This is set first so later frames are ignored here; the silent stage takes over from
        // this point.
        isDetectionFinished = true
        FaceCore.session().taskType = 100
        LogUtils.imageCache.setNeedCache(100, 81, 1)
        listener?.onDetectStart(100)
        listener?.onProgressChange(ProgressStage.PROGRESS_START_SILENT.progress)
    }
}
