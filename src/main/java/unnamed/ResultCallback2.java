package unnamed;

/**
 * The answer of a security upload or request: the server's code and its data (or the reason it
 * was not sent).
 */
public interface ResultCallback2 {
    void onResult(int code, String data);
}
