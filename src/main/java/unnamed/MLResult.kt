/*
 * Result of one detection pass: the faces found (nullable), a timestamp, and the bitmap's size and
 * rotation.
 */
package unnamed

import com.google.mlkit.vision.face.Face

/**
 * @Desc: 机器学习结果
 */
class MLResult(val faces: List<Face>?, val timestamp: Long, val bitmapWidth: Int, val bitmapHeight: Int, val rotateDegrees: Int) {

    /**
     * Prints only the face count, not the face data.
     */
    override fun toString(): String {
        return "MLResult(f=${faces?.size}, t=${timestamp}, w=${bitmapWidth}, h=${bitmapHeight}, r=${rotateDegrees})"
    }

}
