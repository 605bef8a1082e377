package unnamed

/** A task's debug record (JSON) into the session log. */
object DebugLogReporter {
    /**
     * The JSON text is logged as given, without being checked.
     */
    fun report(json: String) = LogUtils.log(json)
}
