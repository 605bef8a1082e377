/*
 * Parses JSON into a requested class with one shared Gson instance, and returns null instead of
 * throwing.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

public class GsonUtils {

    public static final Gson gson = new Gson();

    @Nullable
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Null or empty input returns null before Gson is called.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            // Any parse failure is logged and then falls through to the null return below.
            ErrorLogger.log(e);
        }
        return null;
    }
}
