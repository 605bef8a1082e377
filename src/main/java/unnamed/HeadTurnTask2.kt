/*
 * Checks one head-turn liveness step frame by frame: the face must stay centred and turn right
 * past the configured yaw threshold. Crossing the threshold to the left at any point resets the
 * flags and reports failure, while a right turn records step 2 and completes task type 31.
 * resetAll also starts a fresh debug log when image reporting is on, and finishTask reports that
 * log and clears it.
 */
package unnamed

import org.json.JSONObject

class HeadTurnTask2(detectConfig: DetectConfig) : BaseDetectTask(detectConfig) {

    var turnedRight = false // 向右转头
    var turnedLeft = false // 向左转头
    /**
     * Null unless resetAll ran with image reporting on; every logging call skips it while null.
     */
    var debugLog: MutableList<String>? = null

    val completedSteps = mutableSetOf<Int>()

    override fun checkHeadYaw(taskInput: TaskInput): Boolean {
        val face = taskInput.face

        val yawThreshold = ConfigHolder.config.headYawThreshold // 左右旋转阈值
        val yaw = face.headEulerAngleY
        debugLog?.add(yaw.toString())

        // Example with threshold 20: yaw 25 sets turnedRight; a later yaw of -25 still sets
        // turnedLeft, so a right turn followed by a left one fails.
        if (yaw > yawThreshold && !turnedRight) {
            turnedRight = true
        } else if (yaw < -yawThreshold && !turnedLeft) {
            turnedLeft = true
        }

        // 转向错误方向：重置状态并通知失败
        if (turnedLeft) {
            resetState()
            listener?.notifyFail(12)
            return false
        }

        // 记录当前步骤
        if(turnedRight){
            // turnedRight stays true until a reset, so every later frame adds step 2 again and
            // calls completeTask again.
            completedSteps.add(2)
            completeTask(31)
        }else{
            completedSteps.add(1)
        }

        return turnedRight
    }

    override fun checkFaceCenter(taskInput: TaskInput):Boolean {
        val face = taskInput.face
       val irf = FacePositionUtils.isInCenterArea(
           face.boundingBox,
           taskInput.frameWidth,
           taskInput.frameHeight,
           0.5f
        )
        if (!irf) {
            onFail(2)
            debugLog?.add("error_out_center")
            return false
        }
        return true
    }

    override fun resetAll() {
        turnedRight = false
        turnedLeft = false
        completedSteps.clear()
        if (LivenessImageUtils.isImageReportEnabled()) {
            debugLog = ArrayList()
        }
    }

    override fun finishTask(suc:Boolean) {
        if (LivenessImageUtils.isImageReportEnabled()) {
            DebugLogReporter.report(JSONObject().apply {
                put("task","finishTask_shake_left")
                put("suc",suc)
                put("conf",ConfigHolder.config.headYawThreshold.toString())
                put("result", debugLog.toString())
            }.toString())
        }
        debugLog?.clear()
    }

    override fun getTaskType(): Int {
        return 31
    }

    override fun resetState() {
        turnedRight = false
        turnedLeft = false
        completedSteps.clear()
    }
}
