package unnamed

import android.graphics.Rect

/** The right-turn task's name for FaceChecker's centre check. */
object FaceUtils {
    /**
     * Same check as FacePositionUtils.isInCenterArea; the ratio is passed through unchanged.
     */
    fun isInCenter(rect: Rect?, width: Int, height: Int, ratio: Float) = FaceChecker.isFaceCentered(rect, width, height, ratio)
}
