/*
 * Lambda that clears ConfigHolder.cacheF by setting it to null.
 */
package unnamed

internal object ClearFieldFLambda : LambdaImpl<Unit>(0), ZeroArgFunction<Unit> {
    override fun invoke() {
        ConfigHolder.cacheF = null
    }
}
