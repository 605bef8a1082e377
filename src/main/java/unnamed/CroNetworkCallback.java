package unnamed;

import java.io.File;

/**
 * The network calls the cro service makes through the app (ComponentSet's view component): event
 * report, ASR model fetch, ASR segment upload and file download.
 */
public interface CroNetworkCallback {
    /**
     * Results come back through the callback, not as a return value, so callers must not wait on
     * the call.
     */
    void reportEvent(String itinerarySign, String adCode, String cid, long eventTime, AsrCallback callback);

    void fetchAsrModel(String id, String version, AsrCallback callback);

    void uploadSegment(AsrSegment segment, AsrCallback callback);

    /**
     * The downloaded data is written to fileOut, and the outcome goes to the listener.
     */
    void downloadFile(String url, File fileOut, DownloadListener callback);
}
