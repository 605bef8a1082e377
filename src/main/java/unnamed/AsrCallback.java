/*
 * Callback receiving an integer code and a text description from asynchronous calls.
 */
package unnamed;

public interface AsrCallback {
    void onResult(int code, String desc);
}
