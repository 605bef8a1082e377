package unnamed

/** Log settings: the perf SDK's debug switch and log sink (PerfLogReporter), and a liveness log file's name. */
interface LogConfig {
    fun isDebug(): Boolean

    fun sink(): LogSink

    /** The name (path) of the log file to write. */
    abstract class FileNameProvider {
        /**
         * Subclasses return the file's name or path.
         */
        abstract fun logFileName(): String
    }
}
