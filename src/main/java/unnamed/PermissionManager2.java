package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime permission requests: each request waits under its request code until the activity hands
 * the system's answer to handleResult; refusals are remembered per permission.
 */
public class PermissionManager2 {
    private static final PermissionManager2 INSTANCE = new PermissionManager2();
    /**
     * Requests waiting for an answer, keyed by request code. An entry leaves when its answer is
     * handled.
     */
    private final Map<Integer, StringGroup> pending = new HashMap<>();
    /**
     * Codes count up from 0x100: 0x100, 0x101, and so on, one per request sent to the system.
     */
    private int nextRequestCode = 0x100;

    public static PermissionManager2 getInstance() {
        return INSTANCE;
    }

    private SharedPreferences store() {
        return AMapAppGlobal.getApplication().getSharedPreferences("permission_state", Context.MODE_PRIVATE);
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Refused before. */
    public boolean isPermissionRejected(String permission) {
        // The grant check comes first, so a permission granted since the refusal no longer counts
        // as refused.
        return !hasPermission(AMapAppGlobal.getApplication(), permission) && store().getBoolean("rejected_" + permission, false);
    }

    /** Refused without a rationale to show: the system will not ask again. */
    public boolean isPermanentlyDenied(String permission) {
        return !hasPermission(AMapAppGlobal.getApplication(), permission) && store().getBoolean("forever_" + permission, false);
    }

    public void requestPermission(Activity activity, String permission, ItemMeta handler) {
        requestPermissions(activity, new String[]{permission}, handler);
    }

    /** The answer to a request made with the text that explains it. */
    public interface GrantCallback {
        void onResult(PermissionResult result);
    }

    /** desc shows while the system asks. */
    public void requestPermission(Activity activity, String permission, String desc, GrantCallback callback) {
        requestPermissions(activity, new String[]{permission}, desc, new ItemMeta() {
            @Override
            public void onResult(PermissionResult result) {
                callback.onResult(result);
            }

            @Override
            public void showPermissionTips(List<String> pendingPermissions, String text) {
                // A null or empty text shows no toast.
                if (text != null && !text.isEmpty()) {
                    ToastHelper.showToast(text);
                }
            }
        });
    }

    public void requestPermissions(Activity activity, String[] permissions, ItemMeta handler) {
        requestPermissions(activity, permissions, null, handler);
    }

    /**
     * All granted: the handler hears at once. Otherwise the tips of the missing permissions show
     * while the system asks.
     */
    public void requestPermissions(Activity activity, String[] permissions, String desc, ItemMeta handler) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Every requested permission is reported as granted, with no rationale shown, and
            // nothing is stored.
            int[] granted = new int[permissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            handler.onResult(new PermissionResult(permissions, granted, false));
            return;
        }
        // Each request gets a fresh code, so two waiting requests don't share one.
        int requestCode = nextRequestCode++;
        // Registered before the system is asked, so handleResult finds it even if the answer comes
        // back at once.
        pending.put(requestCode, new StringGroup(requestCode, missing, desc, handler));
        handler.showPermissionTips(missing, desc);
        // Only the missing permissions are asked for, so the answer lists just those.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /** The request this answer belongs to (null when none waits under the code). */
    public StringGroup handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Removed here, so a second answer under the same code returns null and reaches no
        // handler.
        StringGroup group = pending.remove(requestCode);
        if (group == null) {
            return null;
        }
        boolean rationaleShown = false;
        SharedPreferences.Editor editor = store().edit();
        int[] codes = PermissionResult.normalizeCodes(permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            boolean denied = codes[i] != PackageManager.PERMISSION_GRANTED;
            // Read after the answer. Denied with no rationale means the system won't ask again.
            boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            rationaleShown |= rationale;
            editor.putBoolean("rejected_" + permissions[i], denied);
            // A grant writes false to both keys, clearing any earlier refusal.
            editor.putBoolean("forever_" + permissions[i], denied && !rationale);
        }
        // apply writes to disk later, but reads through store() already see the new values.
        editor.apply();
        // The handler hears only after the refusals are stored, so it can query
        // isPermanentlyDenied.
        group.getMeta().onResult(new PermissionResult(permissions, codes, rationaleShown));
        return group;
    }
}
