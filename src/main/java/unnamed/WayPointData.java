package unnamed;

/**
 * A way point of a route preview (MapRouteBridge "wayPoints"): its position as the page gave it,
 * its icon and the page context that loads the icon.
 */
public class WayPointData {
    /**
     * Kept as the page's strings, unparsed; a reader converts them.
     */
    public final String longitude;
    public final String latitude;
    public final String icon;
    public final long contextId;

    public WayPointData(String longitude, String latitude, String icon, long contextId) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.icon = icon;
        this.contextId = contextId;
    }
}
