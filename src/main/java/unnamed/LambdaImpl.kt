package unnamed

import java.io.Serializable

/**
 * Base class for all lambdas compiled for Kotlin/JVM target.
 */
public abstract class LambdaImpl<R>(override val arity: Int) : ArityFunction<R>, Serializable {
    /**
     * Arity is fixed at construction; toString delegates rendering to LambdaRenderer.
     */
    override fun toString(): String = LambdaRenderer.render(this)
}
