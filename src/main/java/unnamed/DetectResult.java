package unnamed;

/** How a Megvii liveness attempt ended. */
public enum DetectResult {
    SUCCESS,
    /**
     * The user quitting is kept apart from a detection that FAILED.
     */
    USER_CANCEL,
    FAILED
}
