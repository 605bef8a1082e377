/*
 * Callback told when an alert view is shown, along with an int value.
 */
package unnamed;

import com.valdevia.widget.ui.AlertView;

public interface AlertCallback {
    void onAlertShown(AlertView alertView, int i);
}
