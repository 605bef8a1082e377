package unnamed;

/**
 * How the container shows an AJX page, as its page bundle declares it: statusBarStyle is
 * "lightContent" for light status-bar text, "default" otherwise.
 */
public class AjxContainerConfig {
    /**
     * Set to "default" when the JSON has no statusBarStyle key, and null on an instance built by
     * hand.
     */
    public String statusBarStyle;
}
