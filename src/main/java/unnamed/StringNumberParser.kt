/*
 * Parses strings into Int or Long in a given radix. It returns null instead of throwing for empty
 * input, a lone or unknown sign, invalid digits or out-of-range values. Both versions build the
 * value as a negative number and flip the sign at the end. The negative range is one larger than
 * the positive one, so this lets it be parsed without overflow.
 */
package unnamed

object StringNumberParser : StringConversionsBase() {
    //String.toIntOrNull
    @SinceKotlin("1.1")
    @JvmStatic
    fun toIntOrNull(s:String):Int?=toIntOrNull(s, 10)
    @SinceKotlin("1.1")
    @JvmStatic
    fun toIntOrNull(s: String, radix: Int): Int? {
        DigitUtils.checkRadix(radix)
        val length = s.length
        if (length == 0) return null

        val start: Int
        val isNegative: Boolean
        val limit: Int

        val firstChar = s[0]
        // Sign characters sort below '0', so only such a first character can be a sign; any other
        // one returns null.
        if (firstChar < '0') { // Possible leading sign
            if (length == 1) return null // non-digit single character

            start = 1
            if (firstChar == '-') {
                isNegative = true
                limit = Int.MIN_VALUE
            } else if (firstChar == '+') {
                isNegative = false
                // Positive input may reach only -MAX_VALUE before negation, while a leading '-'
                // allows MIN_VALUE.
                limit = -Int.MAX_VALUE
            } else
                return null
        } else {
            start = 0
            isNegative = false
            limit = -Int.MAX_VALUE
        }

        val limitForMaxRadix = -59652323

        var limitBeforeMul = limitForMaxRadix
        var result = 0

        for (i in start..length-1) {
            val digit = DigitUtils.digitOf(s[i], radix)
            if (digit < 0) return null

            // Guards the multiply. The first time result drops below the preset bound, the exact
            // bound limit / radix is computed and checked. Below that bound, result * radix would
            // pass limit, so the parse returns null.
            if (result < limitBeforeMul) {
                if (limitBeforeMul == limitForMaxRadix) {
                    limitBeforeMul = limit / radix

                    if (result < limitBeforeMul) {
                        return null
                    }
                } else {
                    return null
                }

            }

            result *= radix

            // Checks result - digit >= limit without doing the subtraction. For example,
            // 2147483648 reaches -2147483640 here while limit + 8 is -2147483639, so it returns
            // null.
            if (result < limit + digit) {
                return null
            }

            result -= digit
        }

        // "-128" builds -1, -12, -128 and is returned as is; "128" builds the same values and is
        // negated.
        return if (isNegative) result else -result
    }
    @SinceKotlin("1.1")
    @JvmStatic
    fun toLongOrNull(s: String): Long? = toLongOrNull(s, 10)

    @SinceKotlin("1.1")
    @JvmStatic
    fun toLongOrNull(s: String, radix: Int): Long? {
        DigitUtils.checkRadix(radix)
        val length = s.length
        if (length == 0) return null

        val start: Int
        val isNegative: Boolean
        val limit: Long

        val firstChar = s[0]
        if (firstChar < '0') { // Possible leading "+" or "-"
            if (length == 1) return null // non-digit single character

            start = 1
            if (firstChar == '-') {
                isNegative = true
                limit = Long.MIN_VALUE
            } else if (firstChar == '+') {
                isNegative = false
                limit = -Long.MAX_VALUE
            } else
                return null
        } else { // no sign
            start = 0
            isNegative = false
            limit = -Long.MAX_VALUE
        }

        val limitForMaxRadix = -256204778801521550
        var limitBeforeMul = limitForMaxRadix
        var result = 0L

        for (i in start..length-1) {
            val digit = DigitUtils.digitOf(s[i], radix)
            if (digit < 0) return null

            if (result < limitBeforeMul) {
                if (limitBeforeMul == limitForMaxRadix) {
                    limitBeforeMul = limit / radix

                    if (result < limitBeforeMul) {
                        return null
                    }
                } else {
                    return null
                }

            }

            result *= radix

            if (result < limit + digit) {
                return null
            }

            result -= digit
        }

        return if (isNegative) result else -result
    }
}
