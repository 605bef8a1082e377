package unnamed;

/** What the camera recorded of a Megvii liveness attempt (its media file), handed on with the result. */
public class CameraEvent {
    public final String mediaPath;

    /**
     * The path is set here once and never changes.
     */
    public CameraEvent(String mediaPath) {
        this.mediaPath = mediaPath;
    }
}
