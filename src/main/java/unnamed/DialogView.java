/*
 * Contract for a dialog that can be shown, dismissed and given an int progress.
 */
package unnamed;

public interface DialogView {
    void show();

    void dismiss();

    void setProgress(int i);
}
