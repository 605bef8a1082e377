/*
 * Callback run when something is closed.
 */
package unnamed;

public interface OnCloseListener {
    void onClose();
}
