/*
 * Adds a suppressed exception through RandomSourceHolder.implementation, but skips the call when
 * both are the same object.
 */
package unnamed

fun Throwable.addSuppressedIfDistinct(exception: Throwable) {
    if (this !== exception) {
        RandomSourceHolder.implementation.addSuppressed(this, exception)
    }
}
