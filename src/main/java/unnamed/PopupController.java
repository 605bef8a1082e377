package unnamed;

/** Told how a start-screen popup (splash ad, event popup) ended: the action the user took. */
public interface PopupController {
    /**
     * Hears how the popup ended. The action codes are the caller's.
     */
    void onPopupResult(int action);
}
