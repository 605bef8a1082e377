/*
 * Two no-argument notifications, onStarted and onStop, for an implementer to receive.
 */
package unnamed;

public interface StartCallback {
    void onStarted();
    void onStop();
}
