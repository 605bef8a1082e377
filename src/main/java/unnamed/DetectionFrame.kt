/*
 * Mutable pairing of a frame's info with its ML result, where both fields start as null.
 */
package unnamed

/**
 * @Desc: 检测帧
 */
 class DetectionFrame {

    var frameInfo: FrameInfo? = null
    var detectResult: MLResult? = null
}
