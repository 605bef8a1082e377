/*
 * Reads resources and strings through the global application object, so callers need no Context.
 */
package unnamed;

import android.content.res.Resources;

import com.valdevia.global.AMapAppGlobal;

public class ResourceHelper {

    public static Resources getResources() {
        return AMapAppGlobal.getApplication().getResources();
    }

    public static String getString(int resId) {
        return AMapAppGlobal.getApplication().getString(resId);
    }
}
