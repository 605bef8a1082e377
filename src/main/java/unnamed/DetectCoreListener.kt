package unnamed

/** The analyzers' name for the detection core's listener (the result sender implements it). */
typealias DetectCoreListener = StatusListener2
