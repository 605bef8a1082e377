/*
 * Converts a string to a Float only when it matches FloatPattern.regex, otherwise returns null.
 */
package unnamed

fun String.parseFloatOrNull():Float?{
    var result:Float?=null
    try {
        if(FloatPattern.regex.matches(this)){
            result= this.toFloat()
        }
    }catch (nfe:NumberFormatException){
        result=null
    }
    return result
}
