/*
 * An open subclass of LegacyCompatBase that adds no members.
 */
package unnamed

open class DefaultTask : LegacyCompatBase() {
}
