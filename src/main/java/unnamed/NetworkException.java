package unnamed;

/**
 * A request that HttpClient could not complete.
 */
public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }
}
