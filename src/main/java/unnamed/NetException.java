package unnamed;

/**
 * A failed HTTP exchange: the message names the kind of failure, errorInfo says it in short,
 * errorDetail carries the status or cause.
 */
public class NetException extends Exception {
    private final String errorInfo;
    private final String errorDetail;

    public NetException(String message, String errorInfo, String errorDetail) {
        // The message goes to Exception; the two texts are held apart and not joined into it.
        super(message);
        this.errorInfo = errorInfo;
        this.errorDetail = errorDetail;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
