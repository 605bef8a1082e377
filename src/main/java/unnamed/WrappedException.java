/*
 * Checked exception that carries a message together with the underlying exception as its cause.
 */
package unnamed;

public class WrappedException extends Exception {
    public WrappedException(String message, Exception exception) {
        super(message, exception);
    }
}
