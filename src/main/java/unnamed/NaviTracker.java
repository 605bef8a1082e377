package unnamed;

/** The navigation tracker of the application (NaviSession.tracker); nothing reads it. */
public class NaviTracker {
    /**
     * Takes a context but keeps nothing from it.
     */
    public NaviTracker(android.content.Context context) {
    }
}
