package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

/** The camera permission was refused for good: a dialog that leads to the app's settings. */
public final class CameraPermissionGuide {

    public static void show(Page2 page) {
        // The page must be an AbstractBasePage, or the cast throws.
        final Activity activity = ((AbstractBasePage<?>) page).getActivity();
        new AlertDialog.Builder(activity)
                .setMessage("相机权限未开启，请在设置中允许使用相机")
                .setPositiveButton("去设置", (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton("取消", null)
                .show();
    }
}
