/*
 * Lambda that returns the channel of the EventReporter obtained from ServiceLocator.
 */
package unnamed

internal object AppTraceIdLambda : LambdaImpl<String>(0), ZeroArgFunction<String> {
    override fun invoke(): String = ServiceLocator.get(EventReporter::class.java).channel
}
