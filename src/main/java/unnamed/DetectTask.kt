package unnamed

/**
 * One action of the ML Kit stage (facing, blink, mouth, smile, head turns), checked on each frame's
 * face. The tasks name this base three ways (DetectTask, DetectTaskBase, BaseDetectTask) and its
 * steps in several ways; each task overrides the ones it has. A frame completes the task when every
 * pre-check and check holds; a failed check tips the user, it does not end the detection.
 */
abstract class DetectTask(val detectConfig: DetectConfig) {
    /** Where tips go: the detection core's listener. */
    var listener: DetectCoreListener? = null
    /**
     * Another name for listener; tips and callback always reach the same object.
     */
    val callback: DetectCoreListener? get() = listener

    /** The session's image cache (the facing task waits for its picture). */
    var faceCache: FaceCache? = null

    open fun getTaskType(): Int = taskType()

    open fun taskType(): Int = 0

    /** The task becomes the running one. */
    open fun onStart() {
        // All three resets run, widest first, because each task overrides only the ones it has.
        resetAll()
        reset()
        resetState()
    }

    open fun resetAll() {}

    open fun reset() {}

    open fun resetState() {}

    open fun clearState() {}

    open fun finishTask(success: Boolean) {}

    open fun checkPrecondition(taskInput: TaskInput) = true

    open fun canDetect(taskInput: TaskInput) = true

    open fun checkFaceCenter(taskInput: TaskInput) = true

    open fun detect(taskInput: TaskInput) = true

    open fun process(taskInput: TaskInput) = true

    open fun checkHeadYaw(taskInput: TaskInput) = true

    /** Whether this frame completes the task. */
    fun check(input: TaskInput): Boolean = checkPrecondition(input) && canDetect(input) &&
            checkFaceCenter(input) && detect(input) && process(input) && checkHeadYaw(input)

    fun notifyTip(code: Int) {
        listener?.onTip(code, TipCode.textOf(code))
    }

    /**
     * Every failure name only tips the user; none of them ends the task.
     */
    fun notifyFailed(code: Int) = notifyTip(code)

    fun reportError(code: Int) = notifyTip(code)

    fun onFail(code: Int) = notifyTip(code)

    fun notifyError(code: Int) = notifyTip(code)

    /** A step worth a picture: the image cache takes the next frame under this event. */
    fun markStep(step: Int) {
        // Does nothing while faceCache is null.
        faceCache?.setNeedCache(getTaskType(), step, 1)
    }

    /** The action is done: the image cache takes a frame of it (its event is the task type). */
    fun completeTask(taskType: Int) {
        // The task type is used both as the task and as the event.
        faceCache?.setNeedCache(taskType, taskType, 1)
    }
}

typealias DetectTaskBase = DetectTask

typealias BaseDetectTask = DetectTask

/** The left-turn task's name for a tip. */
fun DetectCoreListener.notifyFail(code: Int) = onTip(code, TipCode.textOf(code))
