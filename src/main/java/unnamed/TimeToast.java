package unnamed;

import android.content.Context;
import android.widget.Toast;

/** A hint shown until dismissed (JavaScriptMethods.showTimeToast). */
public class TimeToast {
    private final Toast toast;

    private TimeToast(Toast toast) {
        this.toast = toast;
    }

    public static TimeToast makeText(Context context, String hint) {
        return new TimeToast(Toast.makeText(context, hint, Toast.LENGTH_LONG));
    }

    public void show() {
        toast.show();
    }

    public void dismiss() {
        // cancel hides the toast if it is showing, or keeps it from showing if it is not yet
        // shown.
        toast.cancel();
    }
}
