package unnamed;

import android.content.Context;
import android.widget.Toast;

/** The one agreement toast of the guide page (built on first need, dropped when the page goes). */
public class ToastHolder {
    /**
     * Static, so every holder shares one toast, while each holder has its own context.
     */
    public static Toast toast;
    public final Context context;

    public ToastHolder(Context context) {
        this.context = context;
    }
}
