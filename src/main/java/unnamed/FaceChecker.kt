/*
 * Stateless checks that an ML Kit face is roughly frontal and that its bounding box lies inside
 * the frame with its center near the middle.
 */
package unnamed

import android.graphics.Rect
import com.google.mlkit.vision.face.Face

/**
 * @Desc: 人脸检查
 */
object FaceChecker {

    fun isHeadPoseValid(face: Face): Boolean {
        // ML Kit gives these Euler angles in degrees, and every bound is strict, so a Z angle of
        // exactly 7.78 fails.
        return face.headEulerAngleZ < 7.78f
                && face.headEulerAngleZ > -7.78f
                && face.headEulerAngleY < 11.8f
                && face.headEulerAngleY > -11.8f
                && face.headEulerAngleX < 19.8f
                && face.headEulerAngleX > -19.8f
    }

    fun isFaceCentered(rect: Rect?, width: Int, height: Int, marginProcess: Float): Boolean {
        if (rect == null) return false

        // A box that reaches past any frame edge is logged as an error and rejected before the
        // center test runs.
        if (rect.left < 0 || rect.top < 0
            || rect.right > width || rect.bottom > height
        ) {
            DetectLogger.logError(null, "wh:($width,$height), fRect:$rect out range ...")
            return false
        }
        val cX = rect.centerX()
        val cY = rect.centerY()
        // Integer division splits each side into eighths, so a width of 803 gives w 100.
        val w = width / 8
        val h = height / 8
        //判断中心点范围
        val wMarginNum = 8 * (1 - marginProcess) / 2
        if (cX < w * wMarginNum || cX > (8 - wMarginNum) * w || cY < wMarginNum * h || cY > (8 - wMarginNum) * h) {
            DetectLogger.logDebug(null, "face center point is out of rect: ($cX, $cY)")
            return false
        }
        return true
    }
}
