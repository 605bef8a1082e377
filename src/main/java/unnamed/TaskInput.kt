package unnamed

import com.google.mlkit.vision.face.Face

/** One frame's face as a task checks it; the size is the upright frame's (the tasks use three names for it). */
class TaskInput(val face: Face, val timestamp: Long, val imageWidth: Int, val imageHeight: Int) {
    val frameWidth get() = imageWidth
    val frameHeight get() = imageHeight
    /**
     * editSize and editScale are the width and height under other names.
     */
    val editSize get() = imageWidth
    val editScale get() = imageHeight
}
