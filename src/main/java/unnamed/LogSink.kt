package unnamed

/** Where the perf SDK's log lines go (LogConfig.sink). */
interface LogSink {
    /**
     * message may be null, so a sink must accept that.
     */
    fun log(tag: String, message: String?)
}
