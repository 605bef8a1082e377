package unnamed;

/** A page as the page hooks (PageHooks) see it. */
public interface PageEvents {
    /** The result a page hands back when it closes. */
    enum Event {
        NONE, OK, CANCEL
    }

    /** How a page took a back press. */
    enum BackPressType {
        /**
         * This is the only type, so every back press counts as normal.
         */
        TYPE_NORMAL
    }
}
