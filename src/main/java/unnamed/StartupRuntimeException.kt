/*
 * Runtime exception for startup failures, built from either a message or a cause.
 */
package unnamed

class StartupRuntimeException : RuntimeException {
    constructor(message: String?) : super(message)
    constructor(cause: Throwable) : super(cause)
}
