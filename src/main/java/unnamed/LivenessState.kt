package unnamed

/** The shake task's name for the running detection's config. */
object LivenessState {
    /**
     * A getter, so each read gives ConfigHolder's current config rather than one taken earlier.
     */
    val config: DetectConfig get() = ConfigHolder.config
}
