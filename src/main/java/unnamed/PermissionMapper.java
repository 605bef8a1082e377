/*
 * Translates a permission group name from a caller into the Android permission strings to request,
 * taking the device API level into account.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

public class PermissionMapper {
    public static boolean isLocation(String permissionGroup) {
        return TextUtils.equals("location", permissionGroup);
    }

    public static boolean isRecordAudio(String permissionGroup) {
        return TextUtils.equals("recordAudio", permissionGroup);
    }

    /**
     * null means the name is empty or unknown, while an empty array means the group is known but
     * needs nothing requested on this device.
     */
    public static String[] getPermissions(String permissionGroup) {
        if (TextUtils.isEmpty(permissionGroup)) {
            return null;
        }
        switch (permissionGroup) {
            case "readContacts":
                return new String[0];
            case "phoneState":
                // From API 29 the phone state group maps to no permission; below it, it maps to
                // READ_PHONE_STATE.
                if (Build.VERSION.SDK_INT >= 29) {
                    return new String[0];
                }
                return new String[]{"android.permission.READ_PHONE_STATE"};
            case "camera":
                return new String[]{"android.permission.CAMERA"};
            case "callPhone":
                return new String[]{"android.permission.CALL_PHONE"};
            case "photo":
            case "writeStorage":
                return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            case "recordAudio":
                return new String[]{"android.permission.RECORD_AUDIO"};
            case "readStorage":
                return new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
            case "backgroundLocation":
                // Background location exists only from API 29, so older devices get an empty
                // array.
                return Build.VERSION.SDK_INT >= 29 ? new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"} : new String[0];
            case "location":
                // Coarse and fine location are always requested together.
                return new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
            default:
                return null;
        }
    }
}
