/*
 * Callback taking two string results; an implementation may throw any exception.
 */
package unnamed;

public interface PairResultCallback {
    void onPairResult(String first, String second) throws Exception;
}
