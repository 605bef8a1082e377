package unnamed;

/** A dialog that DialogRegistry can close. */
public interface DismissibleDialog {
    /**
     * DialogRegistry calls this to close the dialog.
     */
    void dismiss();
}
