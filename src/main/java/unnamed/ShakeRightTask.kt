/*
 * Liveness action task of type 32 that reads the head yaw of each frame. A yaw below the negative
 * turnAngleThreshold completes the task. A yaw above the positive threshold clears progress and
 * dispatches error 12. checkFaceCenter rejects off-center faces with error 2. When image reporting
 * is enabled, reset opens a yaw log that finishTask reports and then clears.
 */
package unnamed

import org.json.JSONObject

class ShakeRightTask(detectConfig: DetectConfig) : DetectTask(detectConfig) {
    var headTurnedRight = false
    var headTurnedLeft = false
    var resultLog: MutableList<String>? = null
    val detectedFrames: MutableSet<Int> = LinkedHashSet()
    override fun getTaskType(): Int = 32

    override fun checkFaceCenter(taskInput: TaskInput): Boolean {
        val face = taskInput.face
        if (!FaceUtils.isInCenter(face.boundingBox, taskInput.frameWidth, taskInput.frameHeight, 0.5f)) {
            notifyError(2)
            resultLog?.add("error_out_center")
            return false
        }
        return true
    }

    override fun reset() {
        headTurnedRight = false
        headTurnedLeft = false
        detectedFrames.clear()
        // Without image reporting, resultLog is not replaced, so logging depends on whatever value
        // it held before.
        if (LivenessImageUtils.isImageReportEnabled()) {
            resultLog = ArrayList()
        }
    }

    override fun clearState() {
        headTurnedRight = false
        headTurnedLeft = false
        detectedFrames.clear()
    }

    /**
     * With threshold 18, a yaw of -20 sets headTurnedLeft, records 3 and returns true. A yaw of 25
     * clears the state and returns false. A yaw of 5 records 1 and keeps returning false until a
     * later frame goes below -18.
     */
    override fun detect(taskInput: TaskInput): Boolean {
        val face = taskInput.face
        val turnAngleThreshold: Float = LivenessState.config.turnAngleThreshold
        val y = face.headEulerAngleY
        resultLog?.add("$y")
        if (y > turnAngleThreshold && !headTurnedRight) {
            headTurnedRight = true
        } else if (y < -turnAngleThreshold && !headTurnedLeft) {
            headTurnedLeft = true
        }
        val turnedLeft = headTurnedLeft
        if (headTurnedRight) {
            clearState()
            callback?.let { LivenessImageUtils.dispatchError(it, 12) }
            return false
        }
        if (turnedLeft) {
            detectedFrames.add(3)
            completeTask(32)
        } else {
            detectedFrames.add(1)
        }
        return turnedLeft
    }

    override fun finishTask(success: Boolean) {
        if (LivenessImageUtils.isImageReportEnabled()) {
            val `object` = JSONObject()
            `object`.put("task", "finishTask_shake_right")
            `object`.put("suc", success)
            `object`.put("conf", LivenessState.config.turnAngleThreshold.toString())
            `object`.put("result", resultLog.toString())
            TaskLogger.Reporter.report(`object`.toString())
        }
        resultLog?.clear()
    }
}
