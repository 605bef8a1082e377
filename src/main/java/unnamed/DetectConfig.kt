package unnamed

/**
 * 自定义配置
 */
class DetectConfig {
    //是否开启
    var enabled = false
    /**
     * Thresholds and ratios used by the detection tasks; ratios are fractions in the range 0 to 1.
     */
    var shakeThreshold = 3

    var faceRatio=0.915f
    var blinkThreshold=0.3f
    var matchThreshold= 0.97f
     var frameRatio: Float = 0.4f
    /**
     * 60 * 1000L is 60000 ms, one minute.
     */
    var timeoutMs: Long = 60 * 1000L
    var intervalMs: Long = 1000L
    var stableRatio: Float = 0.7f
    @JvmField
    var mouthThreshold=0.3f
    var retryCount = 1
    var resultTimeoutMs = 30 * 1000L

    var turnAngleThreshold=18f

   var maxFaceAngle=115f
   /**
    * The key is the task type. 31 and 32 are one-sided variants of shake task 3.
    */
   val taskConfigs: MutableMap<Int,TaskDescriptor> = mutableMapOf(
       1 to TaskDescriptor(FacingRightDetectTask::class, "Facing","请注视并保持不动"),
       2 to TaskDescriptor(MouthOpenTask::class, "MouthOpen","请张嘴"),
       3 to TaskDescriptor(HeadTurnTask::class, "Shake","请慢慢地从左到右摇头或从右到左摇头"),
       31 to TaskDescriptor(HeadTurnTask2::class, "ShakeLeft","请慢慢地向左摇头"),
       32 to TaskDescriptor(ShakeRightTask::class, "ShakeRight","请慢慢地向右摇头"),
      4 to  TaskDescriptor(SmileTask::class, "Smile","请微笑"),
       5 to TaskDescriptor(EyeOpenTask::class, "Blink","请眨眼")
    )

    fun getMouthThreshold(): Float {
        return mouthThreshold
    }

    // The names the analyzers, tasks and the setting screen use for the values above (one value each).
    var threshold by ::matchThreshold
    var thresholdTooFar by ::frameRatio
    var thresholdTooNear by ::faceRatio
    var thresholdCenter by ::stableRatio
    var centerRange by ::stableRatio
    var centerTolerance by ::stableRatio
    var shakeDistance by ::turnAngleThreshold
    var headYawThreshold by ::turnAngleThreshold
    var timeOut by ::timeoutMs
    var timeoutMillis by ::timeoutMs
    var singleTimeOut by ::resultTimeoutMs
    var retryTimes by ::retryCount
    var keepFacingDuration by ::intervalMs
    /** Eyes count as open above this probability (the facing task). */
    var eyeOpenThreshold = 0.7f
    /** Mouth opening, as a share of the face height, that counts as an open mouth. */
    var mouthOpenThreshold = 0.1f
    /** Frames the silent stage lets wait in its queue before it drops new ones (0: no limit). */
    var maxWaitFrames = 2
    /** The action task of the detection, a key of taskConfigs (the setting screen keeps it in shakeThreshold). */
    var type by ::shakeThreshold
}
