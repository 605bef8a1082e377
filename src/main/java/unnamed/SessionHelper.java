package unnamed;

/** The navigation session's helper slot (NaviSession.sessionHelper); nothing reads it. */
public class SessionHelper {
    public SessionHelper(NaviSession session) {
    }
}
