/*
 * Static video sizes and frame rate, plus a factory that returns SurfaceEncoder on API 21 and
 * above and LegacyEncoder below that.
 */
package unnamed;

import android.os.Build;

public class VideoConfig {
    public static int smallWidth = 640;
    public static int smallHeight = 480;
    public static int largeWidth = 1280;
    public static int largeHeight = 720;
    public static int frameRate = 90;

    public static Encoder2 createEncoder() {
        if (Build.VERSION.SDK_INT >= 21) {
            return new SurfaceEncoder();
        }
        return new LegacyEncoder();
    }
}
