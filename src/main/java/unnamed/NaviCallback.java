package unnamed;

/** Receives the speech engine's results (JSON) for the page that asked for them. */
public interface NaviCallback {
    void onResult(String result);
}
