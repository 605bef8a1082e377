/*
 * Open subclass of CompatBase that declares no members of its own.
 */
package unnamed

open class LegacyCompatBase : CompatBase()
