package unnamed;

/** A PageStack layer that may refuse to leave on the back key. */
public interface DismissablePage extends Page {
    /**
     * false keeps the layer on the back key.
     */
    boolean canDismiss();
}
