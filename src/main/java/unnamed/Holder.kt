/*
 * Stateless singleton object that declares no members of its own.
 */
package unnamed

object Holder
