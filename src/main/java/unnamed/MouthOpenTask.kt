package unnamed

import com.google.mlkit.vision.face.FaceLandmark

/**
 * Mouth open: the lower lip (MOUTH_BOTTOM) drops below the mouth corners by more than
 * mouthOpenThreshold of the face's height.
 */
class MouthOpenTask(detectConfig: DetectConfig) : DetectTask(detectConfig) {
    override fun getTaskType() = 2

    override fun checkPrecondition(taskInput: TaskInput): Boolean {
        if (!FaceChecker.isHeadPoseValid(taskInput.face)) {
            notifyFailed(8)
            return false
        }
        return true
    }

    override fun detect(taskInput: TaskInput): Boolean {
        val face = taskInput.face
        val bottom = face.getLandmark(FaceLandmark.MOUTH_BOTTOM)?.position ?: return false
        val left = face.getLandmark(FaceLandmark.MOUTH_LEFT)?.position ?: return false
        val right = face.getLandmark(FaceLandmark.MOUTH_RIGHT)?.position ?: return false
        // Image y grows downward, so a lip below the corners gives a positive value. Example:
        // corners at y 200 and 204 and lip at 230 give 28.
        val opening = bottom.y - (left.y + right.y) / 2
        // With threshold 0.1 and a face box 250 high, 28 > 25 passes.
        val success = opening > detectConfig.mouthOpenThreshold * face.boundingBox.height()
        if (success) completeTask(11)
        return success
    }
}
