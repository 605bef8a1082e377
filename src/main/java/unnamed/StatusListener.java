/*
 * Callbacks for camera data being ready, typed messages with title, description and image bytes,
 * and errors.
 */
package unnamed;

public interface StatusListener {
    void onDataReady(CameraEvent event);

    void onMessage(int messageType, String title, String description, byte[] image);

    void onError(String error);
}
