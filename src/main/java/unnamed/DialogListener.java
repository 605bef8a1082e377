/*
 * Callbacks for a dialog being shown, reporting progress, and dismissed.
 */
package unnamed;

public interface DialogListener {

    void onShow();

    void onProgress(int progress);

    void onDismiss();
}
