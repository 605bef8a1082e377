/*
 * Open holder whose factory creates a new ThreadLocalRandomSource on each createRandomSource call.
 */
package unnamed

open class ThreadLocalRandomHolder : RandomSourceBase() {

    override fun createRandomSource(): Random2 {
        return ThreadLocalRandomSource()
    }
}
