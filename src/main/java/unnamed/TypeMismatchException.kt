/*
 * Open ClassCastException subtype that carries only a nullable message.
 */
package unnamed

public open class TypeMismatchException(message: String?): ClassCastException(message)
