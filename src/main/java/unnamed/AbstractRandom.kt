/*
 * Serves nextBits from getRandom().nextInt() by keeping its top bitCount bits, and the mask makes
 * bitCount 0 return 0.
 */
package unnamed

import java.util.Random

abstract class AbstractRandom : Random2() {
    override fun nextBits(bitCount: Int): Int = getRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    abstract fun getRandom(): Random
}
