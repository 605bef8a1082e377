package unnamed;

/**
 * Callback for a failure.
 */
public interface ErrorCallback2 {
    /**
     * Method called when failed.
     *
     * @param errorDetail error details
     * @param errorMarker marker information
     */
    void onError(Exception errorDetail, Marker2 errorMarker);
}
