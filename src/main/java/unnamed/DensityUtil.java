package unnamed;

import android.content.Context;

/** dp to pixels on the context's screen. */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 1.5 dp at density 3.0 is 4.5, which gives
        // 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
