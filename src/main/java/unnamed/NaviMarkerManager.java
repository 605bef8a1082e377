package unnamed;

/** The navigation markers' manager slot of NaviSession (markerManager); nothing reads it. */
public class NaviMarkerManager {
}
