package unnamed

/** The analyzers' name for the progress stages. */
typealias DetectState = ProgressStage

/**
 * Lets the analyzers read a stage's progress under the name value.
 */
val ProgressStage.value: Int get() = progress
