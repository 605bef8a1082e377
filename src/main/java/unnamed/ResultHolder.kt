package unnamed

/** One frame's outcome as the analyzers hand it on: the ML Kit result, or the silent model's score. */
class ResultHolder {
    /**
     * Both fields start null, so a reader checks each one before use.
     */
    var detectResult: MLResult? = null
    var silentScore: Float? = null
}
