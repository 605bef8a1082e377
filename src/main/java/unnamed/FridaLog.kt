package unnamed

/** The logging that the Frida checks call: both go to the app's logger (Logger2). */
internal fun logException(e: Throwable) {
    Logger2.logException(e)
}

/**
 * Logs the message at debug level with the tag FridaDetector.
 */
internal fun logNoop(message: String?) {
    Logger2.logDebug("FridaDetector", message)
}
