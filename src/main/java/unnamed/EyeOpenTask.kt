/*
 * Detects a blink from the open probabilities of each eye of a tracked face. checkPrecondition
 * rejects frames with an invalid head pose or an off-centre face. detect then samples both eyes at
 * most once per minInterval while the tracking id stays the same. hasBlink scans the latest minRun
 * samples for alternating open and closed values. A blink in either eye counts only when the head
 * angles lie within fixed limits, and a success clears both sample lists.
 */
package unnamed

import kotlin.math.abs
import org.json.JSONObject

class EyeOpenTask(detectConfig: DetectConfig) : DetectTaskBase(detectConfig) {

    /**
     * 判断眼睛睁开和闭合的阈值
     */
    var openThreshold = 0.7f
    var closeThreshold = 0.3f
    // 眨眼动作最少采样个数
    var minRun: Int = 16
    // 眨眼动作最少闭眼个数
    var minRunClose = 2
    /**
     * Equals 50,000,000 in the units of taskInput.timestamp. A frame closer than this to the last
     * accepted one adds no sample.
     */
    val minInterval = 0.05 * 1e9
    var lastTimestamp = 0L

    var trackingId = -1
    val leftEyeSamples = mutableListOf<Float>()
    val rightEyeSamples = mutableListOf<Float>()
    var leftEyeBlinked = false
    var rightEyeBlinked = false

    /**
     * Only logs, and only when image reporting is on. The log holds both thresholds, the last
     * blink flags and the whole sample lists.
     */
    override fun finishTask(isSuccess: Boolean) {
        if (LivenessImageUtils.isImageReportEnabled()) {
            val json = JSONObject()
            json.put("task", "finishTask_eye")
            json.put("suc", isSuccess)
            json.put("conf", "$closeThreshold-$openThreshold")
            json.put("left", "$leftEyeBlinked:$leftEyeSamples")
            json.put("right", "$rightEyeBlinked:$rightEyeSamples")
            LogUtils.log(json.toString())
        }
    }

    init {
        openThreshold = 0.7f
        closeThreshold = detectConfig.mouthThreshold
        // The literal always splits into two parts, so minRun becomes 16 and minRunClose becomes
        // 2. The fallback list gives the same values.
        val eyeSize: List<Int> = "16,2".split(",")
            .takeIf { it.size == 2 }
            ?.map { it.toInt() } ?: listOf(16, 2)
        minRun = eyeSize[0]
        minRunClose = eyeSize[1]
    }

    override fun checkPrecondition(taskInput: TaskInput): Boolean {
        /**
         * 人脸信息
         */
        val face = taskInput.face
        val faceRect = face.boundingBox
        val editSize = taskInput.editSize
        val editScale = taskInput.editScale
        //头部姿态角判断
        val needCenter = FaceChecker
        val inCenter = needCenter.isFaceCentered(faceRect, editSize, editScale, detectConfig.centerRange)

        // The head pose is checked first, so failure code 8 wins over code 2 when the face is also
        // off-centre.
        if (!needCenter.isHeadPoseValid(face)) {
            notifyFailed(8)
            return false
        } else if (!inCenter) {
            notifyFailed(2)
            return false
        }

        return true
    }

    override fun detect(taskInput: TaskInput): Boolean {
        var success = false
        val face = taskInput.face
        val timestamp = taskInput.timestamp
        /**
         * 眨眼动作通过当前左、右眼的睁开概率判断
         */
        leftEyeBlinked = false
        rightEyeBlinked = false
        // abs lets a timestamp that goes backwards by more than minInterval also restart sampling.
        if (abs(lastTimestamp - timestamp) > minInterval) {
            lastTimestamp = timestamp
            // check tracking again.
            val localTrackingId = trackingId
            // A new tracking id only records the id and adds no sample for that frame. A null id
            // is stored as -1, but -1 still compares unequal to null, so a face without an id is
            // never sampled.
            if (localTrackingId != face.trackingId) {
                trackingId = face.trackingId ?: -1

            } else {
                var leftEyeOpenProbability = face.leftEyeOpenProbability
                var rightEyeOpenProbability = face.rightEyeOpenProbability
                // A missing probability counts as 0, which reads as a closed eye.
                if (leftEyeOpenProbability == null) leftEyeOpenProbability = 0f
                if (rightEyeOpenProbability == null) rightEyeOpenProbability = 0f
                leftEyeSamples.add(leftEyeOpenProbability)
                rightEyeSamples.add(rightEyeOpenProbability)
                // Tip 22 fires when either eye is below closeThreshold.
                var tipEyeTooLarge = leftEyeOpenProbability < closeThreshold || rightEyeOpenProbability < closeThreshold
                if (tipEyeTooLarge) {
                    notifyTip(22)
                }
                // Both flags are recomputed from the full history on each accepted frame.
                leftEyeBlinked = hasBlink(leftEyeSamples, minRun, minRunClose)
                rightEyeBlinked = hasBlink(rightEyeSamples, minRun, minRunClose)
            }
        }

        // All limits are strict. The angles must satisfy |Z| < 7.78, |Y| < 11.8 and |X| < 19.8.
        var maxAngle = false
        if (leftEyeBlinked || rightEyeBlinked) {
            // 头部姿态角需在范围内
            if (face.headEulerAngleZ < 7.78f && face.headEulerAngleZ > -7.78f
                &&
                face.headEulerAngleY < 11.8f && face.headEulerAngleY > -11.8f
                &&
                face.headEulerAngleX < 19.8f && face.headEulerAngleX > -19.8f
            ) {
                maxAngle = true
            }
        }
        if (maxAngle) {
            success = true
        }

        // Failed frames keep their samples, so history builds up until a blink passes.
        if (success) {
            leftEyeSamples.clear()
            rightEyeSamples.clear()
        }
        return success
    }

    /**
     * 根据采样队列判断是否眨眼
     * 最近minRun个采样中，需要高于睁眼阈值和低于闭眼阈值交替出现minRunCount * 2次
     */
    fun hasBlink(samples: MutableList<Float>, minRun: Int, minRunCount: Int): Boolean {
        // With minRun 16 and minRunCount 2, hasBlink needs 16 samples and then four matches in the
        // last 16: open, closed, open, closed. For example, 0.9, 0.1, 0.8, 0.2 returns true at the
        // fourth match. The method uses the object's openThreshold and closeThreshold, not
        // parameters.
        if (samples.size < minRun) {
            return false
        }
        val overSamples = mutableListOf<Float>()
        val minRunClose = minRunCount * 2
        for (num in samples.takeLast(minRun)) {
            // An even match count waits for an open value and an odd count waits for a closed one.
            // The scan skips samples that don't match and never resets the count, so the sequence
            // must start with an open eye.
            if (overSamples.size % 2 == 0 && num > openThreshold) {
                overSamples.add(num)
            } else if (overSamples.size % 2 == 1 && num < closeThreshold) {
                overSamples.add(num)
            }
            if (overSamples.size == minRunClose) {
                return true
            }
        }
        return false
    }

    /**
     * Type 5 identifies this blink task.
     */
    override fun taskType(): Int {
        return 5
    }
}
