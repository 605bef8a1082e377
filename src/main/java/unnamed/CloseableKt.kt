/*
 * Closes a nullable Closeable; with no prior cause a close error propagates, otherwise it is
 * attached to cause as suppressed.
 */
package unnamed

import java.io.Closeable

fun Closeable?.closeFinally(cause: Throwable?) = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressedIfDistinct(closeException)
        }
}
