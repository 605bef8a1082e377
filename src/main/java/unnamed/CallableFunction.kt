/*
 * Interface joining TypedMarker and BaseFunction under one result type R.
 */
package unnamed

interface CallableFunction<R>:TypedMarker<R>,BaseFunction<R>
