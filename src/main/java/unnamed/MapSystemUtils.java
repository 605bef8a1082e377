/*
 * Static Android helpers: walking exception cause chains, checking GPS and location-permission
 * state, detecting a MIUI ROM, opening location or Wi-Fi settings, and writing view snapshots as
 * JPEG files for script callbacks. The only shared state is screenshotDir, which the snapshot
 * methods write into.
 */
package unnamed;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.SnapshotUtil;
import com.autonavi.minimap.common.R;
import com.autonavi.utils.io.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MapSystemUtils {
    /**
     * Snapshot folder under the external files path, created on first save if missing.
     */
    public static final File screenshotDir = new File(FileUtil2.getExternalFilesPath(), "screenshots");

    /**
     * Checks th and then each cause in turn, and th must not be null. An IOException wrapped in a
     * RuntimeException matches IOException.class.
     */
    public static boolean isCausedBy(Throwable th, Class<?> cls) {
        do {
            if (cls.isInstance(th)) {
                return true;
            }
            th = th.getCause();
        } while (th != null);
        return false;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService("location");
        if (locationManager == null) {
            return false;
        }
        try {
            List<String> allProviders = locationManager.getAllProviders();
            // Without a gps provider the method still ends false, since contains is what gets
            // returned last.
            boolean contains = allProviders != null ? allProviders.contains("gps") : false;
            if (contains) {
                // Only modes 1 and 3, the sensors-only and high-accuracy values of Settings.Secure
                // location_mode, pass; 0 and any other value fail.
                int i = Settings.Secure.getInt(context.getContentResolver(), "location_mode", 0);
                if (i == 0) {
                    return false;
                }
                if (i != 3 && i != 1) {
                    return false;
                }
            }
            if (!locationManager.isProviderEnabled("gps")) {
                return false;
            }
            return contains;
        } catch (Exception unused) {
            return false;
        }
    }

    public static boolean canResolveIntent(@NonNull Context context, @NonNull Intent intent) {
        // MATCH_ALL: the query is not limited to default handlers.
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
        return queryIntentActivities != null && queryIntentActivities.size() > 0;
    }

    public static boolean isMiuiRom() {
        String model = Build.MODEL.toUpperCase(Locale.getDefault());
        String brand = Build.BRAND.toUpperCase(Locale.getDefault());
        // True only when the upper-cased model contains MI or HM, or the brand contains XIAOMI,
        // and the MIUI version property is also non-empty. An empty model gives false whatever the
        // brand.
        return (TextUtils.isEmpty(model) || (!model.contains("MI") && !model.contains("HM") && (TextUtils.isEmpty(brand) || !brand.contains("XIAOMI")))) ? false : !TextUtils.isEmpty(SystemPropertyReader.getSystemProperty(com.valdevia.global.AMapAppGlobal.getApplication(), "ro.miui.ui.version.name", ""));
    }

    public static boolean hasLocationPermission(Context context) {
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getApplicationContext().getSystemService("appops");
            // Checks the fine-location app-op for the calling uid, using unsafeCheckOpNoThrow on
            // API 29 and later in place of the deprecated call.
            int checkOpNoThrow = Build.VERSION.SDK_INT >= 29 ? appOpsManager.unsafeCheckOpNoThrow("android:fine_location", Binder.getCallingUid(), context.getPackageName()) : appOpsManager.checkOpNoThrow("android:fine_location", Binder.getCallingUid(), context.getPackageName());
            // Allowed, foreground and ignored modes all count as granted; every other mode returns
            // false.
            return checkOpNoThrow == AppOpsManager.MODE_ALLOWED || checkOpNoThrow == AppOpsManager.MODE_FOREGROUND || checkOpNoThrow == AppOpsManager.MODE_IGNORED;
        } catch (Throwable th) {
            // Any error is logged and treated as granted.
            Logger2.logException(th);
            return true;
        }
    }

    public static void openLocationSettings(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception unused) {
            // If the standard location settings screen cannot start, MIUI devices try the app
            // permission editor for this package. Any further failure shows a toast.
            if (isMiuiRom()) {
                try {
                    Intent miuiIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    miuiIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    miuiIntent.putExtra("extra_pkgname", context.getPackageName());
                    context.startActivity(miuiIntent);
                    return;
                } catch (Exception unused2) {
                    ToastHelper.showToast(context.getString(R.string.msg_open_setting_failed));
                    return;
                }
            }
            ToastHelper.showToast(context.getString(R.string.msg_open_setting_failed));
        }
    }

    public static void openWifiSettings(Context context) {
        if (context == null) {
            return;
        }
        try {
            // API 29 and later open the Wi-Fi settings panel, earlier versions the full Wi-Fi
            // settings screen. Launch failures are ignored.
            Intent intent = Build.VERSION.SDK_INT >= 29 ? new Intent("android.settings.panel.action.WIFI") : new Intent("android.settings.WIFI_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception unused) {
        }
    }

    public static File saveViewSnapshot(View view, String fileName, JsFunctionCallback jsFunctionCallback) {
        File file = screenshotDir;
        if (!file.exists()) {
            file.mkdirs();
        }
        // Folder creation and bitmap capture sit outside the try, so their failures reach the
        // caller.
        Bitmap snapShotByView = SnapshotUtil.getSnapShotByView(view);
        File snapshotFile = new File(file, fileName + ".jpg");
        HashMap hashMap = new HashMap();
        FileOutputStream fileOutputStream = null;
        try {
            try {
                fileOutputStream = new FileOutputStream(snapshotFile);
                snapShotByView.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                if (jsFunctionCallback != null) {
                    hashMap.put("imgFilePath", "file://" + snapshotFile.getAbsolutePath());
                    jsFunctionCallback.callback(hashMap.toString());
                }
            } catch (Throwable unused) {
                // On any write failure the partial file is deleted and the callback gets an empty
                // string, yet the File is still returned.
                FileUtils3.deleteFile(snapshotFile);
                if (jsFunctionCallback != null) {
                    jsFunctionCallback.callback("");
                }
            }
            return snapshotFile;
        } finally {
            IOUtil.closeQuietly(fileOutputStream);
        }
    }

    public static void saveActivitySnapshot(Activity activity, JsFunctionCallback jsFunctionCallback) {
        // Captures the window's root view into snapShot.jpg, overwriting an earlier one.
        saveViewSnapshot(activity.getWindow().getDecorView().getRootView(), "snapShot", jsFunctionCallback);
    }
}
