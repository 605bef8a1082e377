/*
 * Callback that receives string messages, split into normal and error outcomes.
 */
package unnamed;

public interface OrderListener {
    void onError(String message);

    void onMessage(String message);
}
