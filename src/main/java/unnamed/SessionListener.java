package unnamed;

/** The navigation session's listener slot (NaviSession.sessionListener); nothing reads it. */
public class SessionListener {
    public SessionListener(NaviSession session) {
    }
}
