package unnamed

/** Log tags of the app's parts, and the info log that takes them. */
object LogTags {
    const val PRELOAD = "preload"
}

/**
 * A top-level function, so callers write logInfo(LogTags.PRELOAD, msg) without naming a class.
 */
fun logInfo(tag: String, message: String) = Logger2.logInfo(tag, message)
