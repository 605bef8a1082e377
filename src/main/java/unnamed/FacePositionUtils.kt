package unnamed

import android.graphics.Rect

/** The left-turn task's name for FaceChecker's centre check. */
object FacePositionUtils {
    /**
     * Same check as FaceUtils.isInCenter; the ratio is passed through unchanged.
     */
    fun isInCenterArea(rect: Rect?, width: Int, height: Int, ratio: Float) = FaceChecker.isFaceCentered(rect, width, height, ratio)
}
