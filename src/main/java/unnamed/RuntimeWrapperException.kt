/*
 * Open runtime exception with no message or cause that extends BaseRuntimeException so it can be
 * subclassed.
 */
package unnamed

public open class RuntimeWrapperException: BaseRuntimeException()
