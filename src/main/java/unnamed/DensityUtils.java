package unnamed;

import android.content.Context;

/** dp to pixels on the device's screen. */
public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        // Math.round rounds halves up: 1.5 dp at density 3.0 (4.5) gives 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
