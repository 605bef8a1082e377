/*
 * Integer helpers for modular arithmetic and stepped ranges, in Int and Long forms.
 */
package unnamed

object RangesUtil {
    @JvmStatic
    fun mod(a:Int, b:Int):Int{
        val mod=a%b
        // For a positive b the result lies in 0 until b: mod(-7, 3) first gives -1, then 2.
        return if (mod>=0) mod else mod+b
    }
    @JvmStatic
    fun mod(a:Long,b:Long):Long{
        val mod=a%b
        return if (mod>=0) mod else mod+b
    }
    @JvmStatic
    fun mod(a:Int,b:Int,c:Int):Int{
        return mod(mod(a, c) - mod(b, c), c)
    }
    @JvmStatic
    fun mod(a:Long,b:Long,c:Long):Long{
        return mod(mod(a,c)-mod(b,c),c)
    }
    @PublishedApi
    @JvmStatic
    internal fun reduceToward(last:Int, current:Int, step:Int):Int = when {
        // Gives the largest value up to current that is reachable from last in steps of step. For
        // example, last 1, current 10, step 4 gives 10 - 1 = 9. A step of zero throws.
        step>0->if (last<current) current-mod(current, last, step) else current
        step<0->if (last>current) current+mod(last, current, -step) else current
        else->throw IllegalArgumentException("Step is zero.")
    }
    @PublishedApi
    @JvmStatic
    internal fun reduceToward(last:Long, current:Long, step:Long):Long=when{
        step>0->if (last<current) current-mod(current, last, step) else current
        step<0->if (last>current) current+mod(last, current, -step) else current
        else->throw IllegalArgumentException("Step is zero.")
    }

}
