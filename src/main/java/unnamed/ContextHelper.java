/*
 * Wraps two factory calls in a context null check, returning null instead of calling ConfigLoader2
 * or ResourceFactory when the context is missing; emptyValue always returns null.
 */
package unnamed;

import android.content.Context;

public class ContextHelper {
    public static ConfigHandle createConfigHandle(Context context, String str) {
        if (context == null) {
            return null;
        }
        return ConfigLoader2.load(context, str);
    }

    public static String emptyValue() {
        return null;
    }

    public static ResourceHandle createResourceHandle(Context context, String str) {
        if (context == null) {
            return null;
        }
        return ResourceFactory.create(context, str);
    }
}
