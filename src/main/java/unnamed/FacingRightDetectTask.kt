/*
 * Runs a detection step that waits for a face image to be cached while the user holds a frontal
 * pose. onStart resets the counters and creates a trace list only when image reporting is enabled.
 * canDetect checks each frame for head pose, open eyes and centering, and each failure reports an
 * error, calls reset and adds a trace entry. process succeeds once the face cache reports a cached
 * image, and finishTask logs the outcome and the trace as JSON. reset also clears the cache, while
 * resetState changes only the timing counters.
 */
package unnamed

import org.json.JSONObject

/**
 * 正视检测任务
 */
internal class FacingRightDetectTask(detectConfig: DetectConfig) : DetectTaskBase(detectConfig) {

    override fun getTaskType() = 1

    override fun finishTask(success: Boolean) {
        val json = JSONObject()
        json.put("task", "finishTask_facing")
        json.put("suc", success)
        // trace stays null unless onStart ran with image reporting enabled; in that case the JSON
        // holds the string "null".
        json.put("result", trace.toString())
        LogUtils.logger.info(json.toString())
    }

    private var facingStartTime = 0L
    private var frameCount = 0
    private var startTime = 0L
    private var trace: MutableList<String>? = null

    /**
     * 什么情况下算检测成功呢？缓存的图像有效.
     */
    override fun process(taskInput: TaskInput): Boolean {
        frameCount++
        val face = taskInput.face
        val timestamp = taskInput.timestamp

        if (DetectLogger.enabled) {
            val cost = System.currentTimeMillis() - startTime
            DetectLogger.logDebug(
                "MLKit",
                "-> process: timestamp:$timestamp, startFacingRightTime:$facingStartTime, " +
                        "spend:$cost, processFrameTimes:$frameCount, " +
                        "(x,y,z)=${face.headEulerAngleX},${face.headEulerAngleY},${face.headEulerAngleZ}"
            )
        }

        // The first frame after a start or a reset only records the facing start time and returns
        // false, so success needs at least two calls to process.
        if (facingStartTime == 0L) {
            facingStartTime = System.currentTimeMillis()
            markStep(1)
            trace?.add("start")
            return false
        }

        val isDoneImgCache = hasCachedImage()
        trace?.add("isDoneImgCache:$isDoneImgCache")
        return isDoneImgCache
    }

    /**
     * 正视阶段缓存的图片是否有效？
     */
    private fun hasCachedImage(): Boolean {
        // A null faceCache counts as zero, so without a cache the task can never succeed.
        return (faceCache?.cachedCount(1, 1) ?: 0) > 0
    }

    /**
     * 重置正视检测状态
     *
     * 这个方法在检测过程中发生错误时被调用，用于重置所有相关状态。
     * 它主要重置以下几个方面：
     * 1. 正视开始时间
     * 2. 处理帧数计数
     * 3. 面部缓存数据
     */
    override fun reset() {
        facingStartTime = 0L
        frameCount = 0
        faceCache?.updateCache(1, 1, 0)
        faceCache?.clearCache(1)
    }

    override fun canDetect(taskInput: TaskInput): Boolean {
        // Once an image is cached, later frames pass without any pose, eye or centering check.
        if (hasCachedImage()) {
            LogUtils.logger.info("正视已完成截图，不再处理 canDetect...")
            return true
        }

        val face = taskInput.face
        // 1. 检查头部姿态是否有效
        if (!FaceChecker.isHeadPoseValid(face)) {
            reportError(8) // 肢体抖动
            reset()
            trace?.add("error_body_shake")
            return false
        }

        // 2. 检查双眼是否睁开
        val eyeOpenConf = detectConfig.eyeOpenThreshold
        LogUtils.logger
            .info("-> isAllEyeOpen: eyeOpenConf:$eyeOpenConf, left:${face.leftEyeOpenProbability}, right:${face.rightEyeOpenProbability}")
        // A missing eye probability counts as 0, and the comparison is strict, so a probability
        // equal to the threshold fails.
        val leftOk = (face.leftEyeOpenProbability ?: 0.0f) > eyeOpenConf
        val rightOk = (face.rightEyeOpenProbability ?: 0.0f) > eyeOpenConf
        if (!leftOk || !rightOk) {
            reportError(9) // 闭眼
            reset()
            trace?.add("error_eye_closed")
            return false
        }

        // 检查人脸是否在中心区域
        if (!FaceChecker.isFaceCentered(
                face.boundingBox,
                taskInput.imageWidth,
                taskInput.imageHeight,
                detectConfig.centerTolerance
            )
        ) {
            reportError(2)
            reset()
            trace?.add("error_out_of_center")
            return false
        }
        return true
    }

    override fun onStart() {
        resetState()
        startTime = System.currentTimeMillis()
        frameCount = 0
        if (LivenessImageUtils.isImageReportEnabled()) {
            trace = mutableListOf()
        }
    }

    /**
     * Unlike reset, this leaves the face cache and the trace list untouched.
     */
    override fun resetState() {
        frameCount = 0
        startTime = 0L
        facingStartTime = 0L
    }

}
