package unnamed;

/**
 * Gets each speech recognition result of the security-defence tasks (JSON) and its id.
 */
public interface AsrResultListener {
    /**
     * data holds the result as JSON text; alg carries its id.
     */
    void onASRResult(String data, String alg);
}
