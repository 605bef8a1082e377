package unnamed

/** Settings of a liveness log file. */
object LogConfig {
    /** The name (path) of the log file to write. */
    abstract class FileNameProvider {
        abstract fun logFileName(): String
    }
}
