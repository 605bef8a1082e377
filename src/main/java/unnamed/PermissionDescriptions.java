package unnamed;

import android.Manifest;
import android.content.Context;

import com.valdevia.saas.R;

/** Why the app asks for a permission, shown in the permission tip when the caller gives no text. */
public class PermissionDescriptions {
    public static String getPermissionDescription(Context context, String permission) {
        int id;
        if (Manifest.permission.CAMERA.equals(permission)) {
            id = R.string.permission_desc_camera;
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            id = R.string.permission_desc_phone;
        } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) || Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            id = R.string.permission_desc_location;
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            id = R.string.permission_desc_audio;
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            id = R.string.permission_desc_storage;
        } else {
            // Any other permission yields an empty string rather than null.
            return "";
        }
        // Resolved in the context's current locale.
        return context.getString(id);
    }
}
