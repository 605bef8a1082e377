package unnamed

/**
 * Interface for objects that wish to be notified of a task result
 */
interface ResultCallback5 {
    /**
     * Called when a startup task result occurs
     *
     * @param task  The task which was run
     * @param result  Result of the task
     */
    fun onResult(task: StartupTask<*>, result: Any?, store: StartupSortStore)
}
