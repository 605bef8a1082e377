package unnamed;

/** Told when its page shows or hides, and when the activity holding it pauses or resumes. */
public interface PageCache {
    void onShow();

    void onHide();

    /**
     * Comes from the holding activity, apart from the page's own show and hide.
     */
    void onActivityPause();

    void onActivityResume();
}
