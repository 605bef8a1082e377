package unnamed

import android.content.Context

/**
 * A startup task as the android-startup library (not served) defines it: what it makes, whether it
 * is required and starts by itself. The library's manager is not in the tree; the Application runs
 * its task (AMapApplication).
 */
abstract class BaseStartup<T> {
    /**
     * May return null when the task has nothing to hand on.
     */
    abstract fun create(context: Context): T?

    open fun isRequired(): Boolean = false

    open fun isAutoStart(): Boolean = false
}
