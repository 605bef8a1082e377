/*
 * Gives implementers two observer registries, exposed as primary and secondary.
 */
package unnamed

interface LifecycleServiceBase {

    val primary: IObserverRegistry

    val secondary: IObserverRegistry
}
