/*
 * Callback reporting which button index was chosen on a CompatAlertDialog.
 */
package unnamed;

public interface ResultListener3 {
    void onResult(CompatAlertDialog dialog,int buttonIndex);
}
