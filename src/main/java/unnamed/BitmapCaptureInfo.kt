/*
 * Holds one captured frame bitmap with its task type, capture event, capture time and frame
 * number, and decides the file name under which it is saved.
 */
package unnamed

import android.graphics.Bitmap

data class BitmapCaptureInfo(
    /**
     * 捕获时所在任务类型
     */
    val taskType: Int,
    /**
     * 捕获事件类型
     */
    val captureEvent: Int,
    /**
     * 捕获的 bitmap
     */
    val bitmap: Bitmap,
    /**
     * 捕获时间
     */
    val time: Long,
    /**
     * 捕获时生成的文件名称，(如果没有，使用配置的)
     */
    val fileName: String?,
    /**
     * 帧序号
     */
    val frameNum: Int
) {
    fun resolveFileName(setByUser: Boolean): String {
        // A fileName is used only when setByUser is true and it is non-null; otherwise the name
        // comes from the configured prefix, e.g. frame 7 and event 11 give prefix_f7_e11.jpg.
        return (if (setByUser) fileName else null) ?: "${ConfigHolder.fileNamePrefix}_f${frameNum}_e${captureEvent}.jpg"
    }
}
