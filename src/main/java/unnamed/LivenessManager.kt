package unnamed

import java.util.concurrent.Executor

/** Executors a host may give the two analyzer stages; null: each stage makes its own single thread. */
object LivenessManager {
    @Volatile
    var mlKit: Executor? = null

    @Volatile
    var silent: Executor? = null

    fun mlKitExecutor(): Executor? = mlKit

    fun silentExecutor(): Executor? = silent
}
