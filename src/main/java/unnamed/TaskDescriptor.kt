package unnamed

import kotlin.reflect.KClass

/** A task type of DetectConfig.taskConfigs: its class, name and the prompt shown while it runs. */
class TaskDescriptor(val taskClass: KClass<out DetectTask>, val name: String, val tip: String)
