package unnamed;

/** The outcome of a share on a channel: 0 when shared, a negative code otherwise. */
public interface ShareListener {
    /**
     * Code -2 is given when the requested channel is not supported.
     */
    void onResult(int code);
}
