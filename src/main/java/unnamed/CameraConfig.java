/*
 * Global camera settings and state held in unsynchronized static fields, so every caller shares
 * and can overwrite them. They include the capture size limits, JPEG quality, output folder,
 * gallery saving, orientation values and the capture callback.
 */
package unnamed;

/** Static camera settings and state. */
public class CameraConfig {

    public static boolean ready;

    public static boolean paused;

    public static boolean recording;

    public static boolean flashEnabled;

    public static java.lang.String lastPath = "";

    public static float scaleFactor;

    public static int previewWidth;

    public static int previewHeight;

    public static int maxWidth = 1920;

    public static int maxHeight = 1280;

    public static int jpegQuality = 100;

    public static java.lang.String imageDir = "/CameraDemo/Image/";

    public static boolean saveToGallery = true;

    public static boolean mirrored;

    public static int rotation;

    public static int orientation;

    public static boolean autoFocus = true;

    public static CameraHelper.CaptureCallback callback;
}
