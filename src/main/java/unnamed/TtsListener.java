package unnamed;

/** Told when a spoken text ends: code 30001 when it finished, 30002 when it failed or was cancelled. */
public interface TtsListener {
    /**
     * Use code to tell success (30001) from failure or cancellation (30002).
     */
    void onResult(String text, int code);
}
