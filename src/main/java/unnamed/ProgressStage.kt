/*
 * Recognition stages, each with a progress value that rises from 0 to 100 in declaration order.
 */
package unnamed

/**
 * @Desc: 识别阶段进度
 */
enum class ProgressStage(val progress: Int) {
    IDLE(0),
    PROGRESS_START_ACTION1(5),
    PROGRESS_START_ACTION2(30),
    PROGRESS_START_FACING(60),
    PROGRESS_START_SILENT(80),
    PROGRESS_SUCCESS(100)

}
