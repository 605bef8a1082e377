package unnamed;

import android.widget.Toast;

import com.valdevia.global.AMapAppGlobal;

/** One toast at a time: a new one replaces the one showing. */
public class ToastHelper {
    private static Toast current;

    public static void showToast(String text) {
        // Cancelling first keeps toasts from queueing. The application context does not tie the
        // toast to a page.
        cancelToast();
        current = Toast.makeText(AMapAppGlobal.getApplication(), text, Toast.LENGTH_SHORT);
        current.show();
    }

    public static void cancelToast() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}
