/*
 * Lambda that clears ConfigHolder.cacheG by setting it to null.
 */
package unnamed

internal object ClearFieldGLambda : LambdaImpl<Unit>(0), ZeroArgFunction<Unit> {
    override fun invoke() {
        ConfigHolder.cacheG = null
    }
}
