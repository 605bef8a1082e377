package unnamed;

/** The navigation session's settings holder (NaviSession.naviConfig); the session reads nothing from it. */
public class NaviConfig {
}
