package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.amap.sctx.SCTXConfig;

/**
 * The map SDK key of the app (SCTXConfig's key, else the manifest meta-data
 * "com.amap.api.v2.apikey") and the app identity sent beside it.
 */
public class KeyUtils {
    public static String getKey(Context context) {
        String key = SCTXConfig.getSdkKey();
        // The SDK key wins when set; a null or empty one falls through to the manifest.
        if (key != null && !key.isEmpty()) {
            return key;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // A missing bundle, key or lookup failure gives "", so this never returns null.
            return meta == null ? "" : meta.getString("com.amap.api.v2.apikey", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getApiKey(Context context) {
        return getKey(context);
    }

    public static String getAppKey(Context context) {
        return getKey(context);
    }

    public static String getHost(Context context) {
        return context.getPackageName();
    }

    public static String getSha1AndPackage(Context context) {
        // Format is "<sha1>;<package name>".
        return SignUtils.getSha1(context) + ";" + context.getPackageName();
    }
}
