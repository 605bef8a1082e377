/*
 * Lazily created singleton that looks up resource ids by name with Resources.getIdentifier, in the
 * package taken from the first context it receives. It keeps the application context rather than
 * the context passed in. Each lookup returns 0 when no resource of that name and type exists.
 */
package unnamed;

import android.content.Context;

/**
 * 按名称在应用包中查找资源id
 */
public class ResourceHelper2 {
    public static String packageName;
    public static ResourceHelper2 instance;
    public Context appContext;

    public ResourceHelper2(Context context) {
        appContext = context.getApplicationContext();
    }

    public static ResourceHelper2 getInstance(Context context) {
        if (instance == null) {
            // packageName is static and set only while it is null. Later calls with other contexts
            // reuse the first instance and package.
            if (packageName == null) {
                packageName = context.getPackageName();
            }
            instance = new ResourceHelper2(context);
        }
        return instance;
    }

    /**
     * For example, getColorId("primary") resolves the color named primary and returns 0 if it is
     * absent.
     */
    public int getColorId(String color) {
        return appContext.getResources().getIdentifier(color, "color", packageName);
    }

    public int getDrawableId(String image) {
        return appContext.getResources().getIdentifier(image, "drawable", packageName);
    }

    /**
     * 获取string资源id
     */
    public int getStringId(String input) {
        return appContext.getResources().getIdentifier(input, "string", packageName);
    }

    public int getRawId(String rawResId) {
        return appContext.getResources().getIdentifier(rawResId, "raw", packageName);
    }
}
