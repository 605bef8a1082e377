/*
 * Checked exception that may carry an ErrorInfo; the field is null unless the exception is built
 * with the ErrorInfo constructor.
 */
package unnamed;

public class ServiceException extends Exception {
    public final ErrorInfo error;

    public ServiceException() {
        error = null;
    }

    public ServiceException(Throwable cause) {
        super(cause);
        error = null;
    }

    public ServiceException(ErrorInfo error) {
        this.error = error;
    }
}
