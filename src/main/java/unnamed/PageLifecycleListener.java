package unnamed;

/** Told when its page is covered by another page, and when it shows again (see TopPage). */
public interface PageLifecycleListener {
    /**
     * Fires when another page covers this one. onShown fires when it is uncovered.
     */
    void onHidden();

    void onShown();
}
