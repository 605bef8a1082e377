/*
 * Checked exception that carries only a message string.
 */
package unnamed;

public class OrderException extends Exception {
    public OrderException(String message) {
        super(message);
    }
}
