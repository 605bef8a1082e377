package unnamed;

/** Hands out the page container of the map activity. */
public final class ControllerFactory {
    /**
     * This field is static and unsynchronized; readers see the last value set, or null before any.
     */
    static PageContext pageContext;

    /** The page container, or null before the map activity has made one. */
    public static PageContext getPageContext() {
        return pageContext;
    }

    /** The page on top of the map activity's page container, or null when it has none. */
    public static Page2 getController() {
        // instanceof is false for null, so a missing container gives null rather than an
        // exception.
        return pageContext instanceof TopPage ? ((TopPage) pageContext).topPage() : null;
    }
}
