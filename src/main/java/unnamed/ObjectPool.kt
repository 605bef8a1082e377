/*
 * When FeatureFlags turns pooling off, acquire always creates a new object and release returns
 * false. A throwable during poll falls back to creating. A throwable during onRecycle or release
 * is printed and gives false.
 */
package unnamed

open class ObjectPool<T>(
    maxPoolSize: Int,
    val createNewObj: () -> T,
    val onRecycle: ((T?) -> Unit)?
) : Pool<T>(maxPoolSize) {

    open fun acquire(): T {
        try {
            if (!FeatureFlags.isPoolEnabled()) {
                return createNewObj()
            }
            val instance: T? = super.poll()
            return instance ?: createNewObj()
        } catch (t: Throwable) {
            return createNewObj()
        }
    }

    override fun release(instance: T): Boolean {
        try {
            if (!FeatureFlags.isPoolEnabled()) {
                return false
            }
            onRecycle?.invoke(instance)
            return super.release(instance)
        } catch (t: Throwable) {
            t.printStackTrace()
            return false
        }

    }
}
