package unnamed

/** The ML Kit stage's tasks: the configured action (DetectConfig.type), then facing (type 1). */
class TaskBuilder {
    fun buildTasks(config: DetectConfig): List<DetectTask> {
        // When facing is itself the action it is listed only once, so it never runs twice.
        val types = if (config.type == 1) listOf(1) else listOf(config.type, 1)
        return types.mapNotNull { config.taskConfigs[it] }.map {
            // Each task class needs a public constructor taking DetectConfig, or getConstructor
            // throws.
            it.taskClass.java.getConstructor(DetectConfig::class.java).newInstance(config)
        }
    }
}
