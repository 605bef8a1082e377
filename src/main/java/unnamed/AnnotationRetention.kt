/*
 * Three retention levels, declared in the order SOURCE, BINARY, RUNTIME.
 */
package unnamed

public enum class AnnotationRetention {
    SOURCE,
    BINARY,
    RUNTIME;
}
