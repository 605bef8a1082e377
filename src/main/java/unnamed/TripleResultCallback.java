/*
 * Callback taking three string results, with no checked exceptions declared.
 */
package unnamed;

public interface TripleResultCallback {
    void onTripleResult(String first, String second, String third);
}
