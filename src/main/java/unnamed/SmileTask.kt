package unnamed

/** Smile: the face's smiling probability goes over SMILE_THRESHOLD. */
class SmileTask(detectConfig: DetectConfig) : DetectTask(detectConfig) {
    override fun getTaskType() = 4

    override fun checkPrecondition(taskInput: TaskInput): Boolean {
        if (!FaceChecker.isHeadPoseValid(taskInput.face)) {
            notifyFailed(8)
            return false
        }
        return true
    }

    /**
     * A face with no smiling probability counts as 0 and never passes, and exactly 0.7 fails as
     * well.
     */
    override fun detect(taskInput: TaskInput) = (taskInput.face.smilingProbability ?: 0f) > SMILE_THRESHOLD

    companion object {
        const val SMILE_THRESHOLD = 0.7f
    }
}
