package unnamed

/** The right-turn task's name for DebugLogReporter. */
object TaskLogger {
    object Reporter {
        /**
         * Passes the JSON to DebugLogReporter unchanged.
         */
        fun report(json: String) = DebugLogReporter.report(json)
    }
}
