package unnamed;

/** The navigation overlays' helper slot of NaviSession (overlayHelper); nothing reads it. */
public class NaviOverlayHelper {
}
