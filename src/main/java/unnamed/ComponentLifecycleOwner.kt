package unnamed

/**
 * A component (application, activity, page) whose lifecycle events go out through a
 * [ComponentLifecycleRegistry].
 */
interface ComponentLifecycleOwner
