/*
 * Wraps ObjectPool so that acquire, release and clear each run under one private lock, which
 * serializes pool access across threads.
 */
package unnamed

internal class SynchronizedObjectPool<T : Any>(
    maxSize: Int,
    private val createNewObj: ZeroArgFunction<T>,
    private val onRelease: OneArgFunction<T, Unit>?
) : ObjectPool<T>(maxSize, createNewObj, onRelease) {
    private val lock = Any()

    override fun clear() {
        synchronized(lock) {
            super.clear()
        }
    }

    override fun release(element: T) = synchronized(lock) {
        super.release(element)
    }

    override fun acquire() = synchronized(lock) {
        super.acquire()
    }
}
