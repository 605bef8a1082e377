package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.valdevia.liveness.detect.report.bitmap.BitmapFileInfo
import java.io.File
import java.io.FileOutputStream

/** Writes the pictures the session's image cache took to the session folder when the detection ends. */
class FaceDetector(private val context: Context) {
    fun onFinishedTask(taskType: Int, success: Boolean, done: (List<BitmapFileInfo>) -> Unit) {
        val cache = LogUtils.imageCache
        // A failed task first finishes its image cache, before any file is written.
        if (!success) cache.finishFailedImageCache(taskType)
        // DetectRuntime.cacheDir wins when set; otherwise the pictures go to the yyface folder in
        // the app cache.
        val dir = DetectRuntime.cacheDir ?: File(context.cacheDir, "yyface")
        dir.mkdirs()
        // Each picture is written on its own: one that fails is logged and left out, and the rest
        // still reach done.
        val files = cache.bitmapsByTaskType.values.flatten().mapNotNull { info ->
            runCatching {
                val file = File(dir, info.resolveFileName(true))
                FileOutputStream(file).use { info.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                // Both path fields get the written file's path.
                BitmapFileInfo(info.taskType, info.captureEvent, file.path, file.path, info.time, info.frameNum)
            }.onFailure { DetectLogger.logError(throwable = it) }.getOrNull()
        }
        done(files)
    }
}
