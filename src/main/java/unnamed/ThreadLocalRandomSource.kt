/*
 * Draws random numbers from the calling thread's own ThreadLocalRandom instance.
 */
package unnamed

internal class ThreadLocalRandomSource : AbstractRandom() {
    override val random: java.util.Random
        get() = java.util.concurrent.ThreadLocalRandom.current()
}
