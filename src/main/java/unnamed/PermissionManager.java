/*
 * Gathers runtime-permission helpers: location checks, privacy-consent flags in the default
 * preferences, localized permission names, and a tip text covering several permissions.
 * addPermissionTip builds a title and a description for a denied permission. It broadcasts the tip
 * to observers registered through addTipObserver and keeps it in pendingPermissionTips until
 * removePermissionTip drops it. PermissionResultHandler feeds whole lists of permissions into that
 * path.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PermissionManager {
    /**
     * Names are read from resources once, when the class initializes, so they follow the locale
     * active at that moment.
     */
    public static final String cameraPermissionText = ResourceHelper.getString(R.string.permission_camera);
    public static final String phonePermissionText = ResourceHelper.getString(R.string.permission_phone);
    public static final String locationPermissionText = ResourceHelper.getString(R.string.permission_location);
    public static final String audioPermissionText = ResourceHelper.getString(R.string.permission_audio);
    public static final String storagePermissionText = ResourceHelper.getString(R.string.permission_storage);
    public static final String contactsPermissionText = ResourceHelper.getString(R.string.permission_contacts);
    public static final String readSmsPermissionText = ResourceHelper.getString(R.string.permission_read_sms);
    /**
     * Holds the latest tip for each permission string; a second tip for the same permission
     * replaces the first.
     */
    public final static HashMap<String, PermissionTip> pendingPermissionTips = new HashMap<>();
    public final static PermissionObservable permissionNotifier = new PermissionObservable();

    public static boolean checkLocationPermission(Context context) {
        boolean res = true;
        // Below Android 6.0 the result stays true. From 6.0 on, both coarse and fine location must
        // be granted, and when MapSystemUtils.isMiuiRom() is true its hasLocationPermission check
        // must pass as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            res = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (res) {
                if (MapSystemUtils.isMiuiRom() && !MapSystemUtils.hasLocationPermission(context)) {
                    res = false;
                }
            }
        }
        return res;
    }

    public static void markPrivacyAgreed() {
        PrefsStore store = new PrefsStore(PrefsStore.PrefFile.SharedPreferences);
        // Only major.minor of the version is stored, so "12.3.4" is saved as "12.3", alongside the
        // agreed flag and SP_FIRST_REQUESTED reset to false.
        store.putString("privacy_agreed_versioncode", trimVersion(AppInfo.getVersion()));
        store.putBoolean("privacy_agreed_flag", true);
        store.putBoolean("SP_FIRST_REQUESTED", false);
    }

    public static String buildPermissionTip(List<String> permissions) {
        // An empty list yields an empty string. Otherwise the names are joined with the resource
        // splitter: CAMERA then READ_SMS gives the camera text, the splitter and the SMS text. The
        // result fills the permission_tip format, and every XXXX is replaced with the product
        // name.
        String content = "";
        if (!permissions.isEmpty()) {
            String splitter = ResourceHelper.getString(R.string.permission_tip_splitter);
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < permissions.size(); i++) {
                if (0 != i) {
                    buffer.append(splitter);
                }
                buffer.append(getPermissionName(permissions.get(i)));
            }
            String text = String.format(ResourceHelper.getString(R.string.permission_tip), buffer.toString());
            content = text.replace("XXXX", AppConfig.getProductName());
        }
        return content;
    }

    public static String trimVersion(String versionName) {
        if (versionName == null) {
            return "";
        }

        // A name with no dot, such as "7", comes back unchanged, while "1.2" and "1.2.3" both give
        // "1.2".
        String[] parts = versionName.split("\\.");
        if (parts == null || parts.length < 2) {
            return versionName;
        }

        return parts[0] + "." + parts[1];
    }

    /**
     * Turns a list of pending permissions into tips that share one text; each one still has to
     * pass the filters in addPermissionTip.
     */
    public static abstract class PermissionResultHandler implements ItemMeta {

        @Override
        public void showPermissionTips(List<String> pendingPermissions, String text) {
            for (String permission : pendingPermissions) {
                PermissionManager.addPermissionTip(permission, text);
            }
        }
    }

    public static PermissionTip getPermissionTip(String permission) {
        return pendingPermissionTips.get(permission);
    }

    public static void addPermissionTip(@NonNull String permission, String description) {

        // Nothing is shown or recorded unless the cloud config enables the description dialog.
        if (!CloudConfig.isPermissionDesDialogShown()) {
            return;
        }

        // 仅在权限未授予时提示
        if (ContextCompat.checkSelfPermission(AMapAppGlobal.getApplication(), permission) != PackageManager.PERMISSION_DENIED) {
            return;
        }

        // The rationale check needs the map activity; without one, the tip is dropped.
        Activity activity = AMapAppGlobal.getNewMapActivity();
        if (activity == null) {
            return;
        }

        boolean isPermanentlyDenied = PermissionManager2.getInstance().isPermanentlyDenied(permission);
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

        // The title embeds the permission name, so a permission unknown to getPermissionName gets
        // an empty name; an empty description falls back to PermissionDescriptions.
        String title = String.format("获取%s权限说明", getPermissionName(permission));
        String content = TextUtils.isEmpty(description) ? PermissionDescriptions.getPermissionDescription(AMapAppGlobal.getApplication(), permission) : description;
        PermissionTip tip = new PermissionTip(title, content);

        // A permission that is not permanently denied is notified and recorded. A permanently
        // denied one is handled only on Android 11 and later, or when the system still asks for a
        // rationale; otherwise the tip is skipped.
        if (!isPermanentlyDenied) {
            permissionNotifier.notifyTip(tip);
            pendingPermissionTips.put(permission, tip);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || showRationale) {
                permissionNotifier.notifyTip(tip);
                pendingPermissionTips.put(permission, tip);
            }
        }
    }

    public static void removePermissionTip(String permission) {
        pendingPermissionTips.remove(permission);
    }

    public static String getPermissionName(String permission) {
        // Coarse and fine location share one name, as do read and write storage; an unmatched
        // permission returns an empty string.
        if (permission.equals(Manifest.permission.CAMERA)) {
            return cameraPermissionText;
        } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            return phonePermissionText;
        } else if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return locationPermissionText;
        } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return storagePermissionText;
        } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            return audioPermissionText;
        } else if (permission.equals(Manifest.permission.READ_CONTACTS)) {
            return contactsPermissionText;
        } else if (permission.equals(Manifest.permission.READ_SMS)) {
            return readSmsPermissionText;
        }

        return "";
    }

    public static void addTipObserver(Observer observer) {
        permissionNotifier.addObserver2(observer);
    }

    public static void removeTipObserver(Observer observer) {
        permissionNotifier.removeObserver(observer);
    }

    /**
     * Reads the flag written by markPrivacyAgreed; it is false when never set.
     */
    public static boolean isPrivacyAgreed() {
        return new PrefsStore(PrefsStore.PrefFile.SharedPreferences).getPreferences().getBoolean("privacy_agreed_flag", false);
    }

    public static class PermissionObservable extends Observable {

        public PermissionObservable() {
        }

        public void notifyTip(PermissionTip tip) {
            // java.util.Observable does nothing on notifyObservers unless setChanged was called
            // first, so the two calls are paired here.
            setChanged();
            notifyObservers(tip);
        }

        public void addObserver2(Observer observer) {
            addObserver(observer);
        }

        public void removeObserver(Observer observer) {
            deleteObserver(observer);
        }
    }

    public static class PermissionTip {
        public final String title;
        public final String content;

        public PermissionTip(String title, String content) {
            this.title = title;
            // Null or empty content becomes an empty string; the title is kept as given.
            this.content = TextUtils.isEmpty(content) ? "" : content;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }
    }
}
