/*
 * Callback that reports a TaskItem's start, each numbered step, and its finish.
 */
package unnamed

interface TaskCallback: BaseCallback {
    /**
     * 任务开始
     */
    fun onStart(task: TaskItem)

    /**
     * 任务进行中
     */
    fun onStep(task: TaskItem, step: Int);

    /**
     * 任务完成
     */
    fun onFinish(task: TaskItem)
}
