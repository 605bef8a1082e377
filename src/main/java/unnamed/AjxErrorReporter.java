package unnamed;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/** Reports page-engine errors (a bundle file that can't be read, a script that throws). */
public class AjxErrorReporter {
    public static void reportReadFailed(String file, String errorMsg) {
        // Values are joined as they are, so a null file or message appears as "null" in the event.
        Analytics.track("native", "ajx_read_failed", file + ": " + errorMsg);
    }

    public static void reportRuntimeException(int errorCode, IAjxContext context, String errorMsg, String filename) {
        // A null context is allowed and leaves the page field empty.
        String page = context == null ? "" : context.getJsPath();
        Analytics.track("native", "ajx_runtime_exception", errorCode + " " + page + " " + filename + ": " + errorMsg);
    }
}
