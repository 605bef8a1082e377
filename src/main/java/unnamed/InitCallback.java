package unnamed;

/** Told once a speech engine's init has ended. */
public interface InitCallback {
    /**
     * Called whether init succeeded or failed; check success before using the engine.
     */
    void onInit(boolean success, int code, String msg);
}
