package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.valdevia.global.AMapAppGlobal;

/** Runtime permission state: granted now, or refused with "don't ask again" (kept per permission). */
public class PermissionManager2 {
    private static final PermissionManager2 INSTANCE = new PermissionManager2();

    public static PermissionManager2 getInstance() {
        return INSTANCE;
    }

    private SharedPreferences store() {
        return AMapAppGlobal.getApplication().getSharedPreferences("permission_state", Context.MODE_PRIVATE);
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Refused without a rationale to show: the system will not ask again. */
    public boolean isPermanentlyDenied(String permission) {
        return !hasPermission(AMapAppGlobal.getApplication(), permission) && store().getBoolean(permission, false);
    }

}
