/*
 * Turns CameraX YUV frames into rotated bitmaps through an NV21 array and a JPEG round trip, reads
 * an image-report flag, parses a detect config from JSON and deletes directory trees. toBitmap
 * takes its bytes from yuvToNv21Buffer, which either bulk-copies interleaved chroma or walks each
 * plane with copyPlane. The flag, parsing and deletion helpers return false or null instead of
 * throwing.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import androidx.camera.core.ImageProxy
import com.valdevia.liveness.detect.api.ServerDetectConfig
import com.valdevia.liveness.detect.api.YYFaceSDK
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.nio.ByteBuffer
import org.json.JSONObject

/** Frame conversion, the detect config from its JSON, and files of a liveness session. */
object LivenessImageUtils {

// The callers pass the frame (LivenessImageUtils.toBitmap(imageProxy)); CameraX's own ImageProxy.toBitmap
// would hide an extension of that name.
fun toBitmap(imageProxy: ImageProxy): Bitmap? = with(imageProxy) {
    // Stays null if encoding, decoding or rotation throws. The image!! and the NV21 copy run
    // before the try, so a frame without an image throws instead.
    var result: Bitmap? = null
    val width = this.width
    val height = this.height
    val rotation = imageInfo.rotationDegrees
    val buffer = yuvToNv21Buffer(image!!.planes, this.width, this.height)
    buffer.rewind()
    val arrayLength = buffer.limit()
    val array = ByteArray(arrayLength)
    buffer.get(array, 0, arrayLength)
    try {
        // for convert bitmap
        val yuvImage = YuvImage(array, 17, width, height, null)
        val output = ByteArrayOutputStream()
        yuvImage.compressToJpeg(Rect(0, 0, width, height), 80, output)
        val bmp = BitmapFactory.decodeByteArray(output.toByteArray(), 0, output.size())
        output.close()

        // for rotation
        val matrix = Matrix()
        matrix.postRotate(rotation.toFloat())
        matrix.postScale(1f, 1f)
        val rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true)
        // createBitmap can return the source itself when there is nothing to transform, as with
        // rotation 0. So bmp is recycled only when a new bitmap was made.
        if (rotated != bmp) {
            bmp.recycle()
        }
        result = rotated
    } catch (e: Exception) {
        DetectLogger.logError(null, null, e)
    }
    return result
}

/** A task's tip through the detection core's listener. */
fun dispatchError(listener: DetectCoreListener, code: Int) = listener.onTip(code, TipCode.textOf(code))

/**
 * Fills a ySize × 1.5 NV21 array, e.g. 460800 bytes for 640×480. It first tests whether V and U
 * are offset views of one interleaved buffer: V moved on one byte and U cut by one must hold 2 ×
 * ySize / 4 − 2 bytes (153598 here) and compare equal.
 */
fun yuvToNv21Buffer(planes: Array<Image.Plane>?, width: Int, height: Int): ByteBuffer {
    // A frame without a YUV image (the silent stage passes image?.planes) gives no bytes.
    planes ?: return ByteBuffer.allocate(0)
    val ySize = width * height
    // U and V are swapped
    val uBuffer = planes[1].buffer

    val vBuffer = planes[2].buffer

    val position = vBuffer.position()
    val limit = uBuffer.limit()
    vBuffer.position(position + 1)
    uBuffer.limit(limit - 1)
    val isMatch = vBuffer.remaining() == 2 * ySize / 4 - 2 && vBuffer.compareTo(uBuffer) == 0
    vBuffer.position(position)
    uBuffer.limit(limit)

    // create the resulting buffer
    // NV21 = Y, V, U
    val nv21 = ByteArray(ySize + (ySize / 4) * 2)
    if (isMatch) {
        // for maybe NV21
        planes[0].buffer[nv21, 0, ySize]
        val uBuf = planes[1].buffer
        planes[2].buffer[nv21, ySize, 1]
        uBuf[nv21, ySize + 1, 2 * ySize / 4 - 1]
    } else {
        // if all fail, just use the take each plane
        copyPlane(planes[0], width, height, nv21, 0, 1)
        copyPlane(planes[1], width, height, nv21, ySize + 1, 2)
        copyPlane(planes[2], width, height, nv21, ySize, 2)
    }

    return ByteBuffer.wrap(nv21)
}

/**
 * Writes samples from offset, stepping channel bytes, reading pixelStride apart within a row and
 * rowStride between rows. The row count is limit / rowStride rounded up. For example, a 640×480
 * chroma plane with rowStride 640, pixelStride 2 and limit 153599 has 240 rows, so scaleY = 2 and
 * there are 320 samples per row.
 */
fun copyPlane(
    plane: Image.Plane,
    width: Int,
    height: Int,
    data: ByteArray,
    offset: Int,
    channel: Int
) {
    val buffer = plane.buffer
    buffer.rewind()

    val numRow = (buffer.limit() + plane.rowStride - 1) / plane.rowStride
    // An empty buffer gives zero rows; returning here avoids dividing height by zero.
    if (numRow == 0) return
    val scaleY = height / numRow
    val pixelsPerRow = width / scaleY

    var resultOffset = offset
    var bufPos = 0
    for (row in 0 until numRow) {
        var cIndex = bufPos
        for (col in 0 until pixelsPerRow) {
            data[resultOffset] = buffer[cIndex]
            resultOffset += channel
            cIndex += plane.pixelStride
        }
        bufPos += plane.rowStride
    }
}

fun closeQuietly(closeable: Closeable?) {
    try {
        closeable?.close()
    } catch (all: Throwable) {
    }
}

/**
 * True only when the report config parses with yy_img_report set to true. A missing key or any
 * exception gives false.
 */
fun isImageReportEnabled(): Boolean {
    runCatching {
        val reportConfig = YYFaceSDK.reportAbility?.getReportConfig()
        return JSONObject(reportConfig).optBoolean("yy_img_report", false)
    }
    return false
}

/**
 * Null, empty or unparsable input gives null. optString turns numbers into text and absent keys
 * into an empty string. So "conf": 0.8 and "conf": "0.8" both give 0.8f, a missing key leaves the
 * field null, and "type": 3.5 gives null for the Int.
 */
fun parseDetectConfig(inputJson: String?): ServerDetectConfig? {
    if (inputJson == null || inputJson.length <= 0) return null
    runCatching {
        val jsonObject = JSONObject(inputJson)
        val config = ServerDetectConfig()
        config.type = jsonObject.optString("type").let {
            if (it.isNotEmpty()) it.toIntOrNull() else null
        }
        config.threshold = jsonObject.optString("conf").let {
            if (it.isNotEmpty()) it.toFloatOrNull() else null
        }
        config.tooFarRatio = jsonObject.optString("too_far").let {
            if (it.isNotEmpty()) it.toFloatOrNull() else null
        }
        config.tooNearRatio = jsonObject.optString("too_near").let {
            if (it.isNotEmpty()) it.toFloatOrNull() else null
        }
        config.centerAreaRatio = jsonObject.optString("center").let {
            if (it.isNotEmpty()) it.toFloatOrNull() else null
        }
        config.eyeOpenProbability = jsonObject.optString("eye_open").let {
            if (it.isNotEmpty()) it.toFloatOrNull() else null
        }
        config.eyeCloseProbability = jsonObject.optString("eye_close").let {
            if (it.isNotEmpty()) it.toFloatOrNull() else null
        }
        config.shakeThreshold = jsonObject.optString("shake").let {
            if (it.isNotEmpty()) it.toFloatOrNull() else null
        }
        config.mouthOpenThreshold = jsonObject.optString("mouth_open").let {
            if (it.isNotEmpty()) it.toFloatOrNull() else null
        }
        config.tryTimes = jsonObject.optString("retry_times").let {
            if (it.isNotEmpty()) it.toIntOrNull() else null
        }
        config.singleTimeOut = jsonObject.optString("single_time_out").let {
            if (it.isNotEmpty()) it.toLongOrNull() else null
        }
        config.timeOut = jsonObject.optString("time_out").let {
            if (it.isNotEmpty()) it.toLongOrNull() else null
        }

        DetectLogger.logDebug(null, "inputJson:$inputJson, config:$config")
        return config
    }
    return null
}


/**
 * Deletes depth first and returns false at the first entry it can't remove, leaving the rest in
 * place. A missing path or a plain file gives false, and a thrown exception is logged and also
 * gives false.
 */
fun deleteRecursively(directory: File): Boolean {
    runCatching {
        if (!directory.exists() || !directory.isDirectory) return false

        directory.listFiles()?.forEach { file: File ->
            if (file.isDirectory) {
                // The inline forEach lets this return leave deleteRecursively itself.
                if (!deleteRecursively(file)) return false
            } else {
                if (!file.delete()) return false
            }
        }
        return directory.delete()
    }.exceptionOrNull()?.let { error ->
        DetectLogger.logError(null, null, error)
    }
    return false
}
}
