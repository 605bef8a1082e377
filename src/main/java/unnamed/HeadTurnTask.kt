package unnamed

/** Shake: the head turns past the threshold to one side and then to the other, either way round. */
class HeadTurnTask(detectConfig: DetectConfig) : DetectTask(detectConfig) {
    var turnedLeft = false
    var turnedRight = false

    override fun getTaskType() = 3

    override fun checkFaceCenter(taskInput: TaskInput): Boolean {
        if (!FaceChecker.isFaceCentered(taskInput.face.boundingBox, taskInput.frameWidth, taskInput.frameHeight, 0.5f)) {
            notifyError(2)
            return false
        }
        return true
    }

    override fun detect(taskInput: TaskInput): Boolean {
        val yaw = taskInput.face.headEulerAngleY
        // The yaw must pass the threshold strictly; a yaw exactly at it counts for neither side.
        if (yaw > detectConfig.turnAngleThreshold) turnedRight = true
        if (yaw < -detectConfig.turnAngleThreshold) turnedLeft = true
        // Once both flags are set, completeTask(31) is called on every call to detect until
        // resetState clears them.
        if (turnedLeft && turnedRight) completeTask(31)
        return turnedLeft && turnedRight
    }

    override fun resetState() {
        turnedLeft = false
        turnedRight = false
    }
}
