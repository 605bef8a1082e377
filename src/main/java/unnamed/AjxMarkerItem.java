package unnamed;

/** A free marker of a route preview ("freeMarkers"): position, icon and the page context. */
public class AjxMarkerItem {
    /**
     * Plain doubles with no range check; a new item starts at 0,0.
     */
    public double latitude;
    public double longitude;
    public String icon;
    public long contextId;
}
