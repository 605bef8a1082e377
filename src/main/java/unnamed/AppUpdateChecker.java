/*
 * Decides how to react to an intent the app cannot handle, using the running app version and an
 * update URL and version stored under the "SharedPreferences" store. If any of the three is
 * missing, or the running version is already equal or newer, it only shows a toast. Otherwise it
 * shows an update dialog on the current page, and the positive button opens the stored URL through
 * the held activity. checkUpdate returns false only when no current page exists.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.widget.ui.AlertView;

/**
 * Handles an unsupported intent by telling the user or offering an app update.
 */
public class AppUpdateChecker {

    public final Activity activity;
    public AppUpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public static Activity getActivity(AppUpdateChecker checker) {
        return checker.activity;
    }

    public boolean checkUpdate(Intent intent) {
        String str = DeviceInfo.getAppVersion();
        PrefsStore store = new PrefsStore("SharedPreferences");
        SharedPreferences sp = store.getPreferences();
        final String updateUrl = sp.getString("updateUrl", "");
        final String updateVersion = sp.getString("updateAmapAppVersion", "");
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(updateUrl) || TextUtils.isEmpty(updateVersion)) {
            ToastHelper.show(AMapAppGlobal.getApplication().getString(R.string.intent_not_support_and_update).replace("XXXX", AppConfig.getAppName()));
            return true;
        }

        // Versions compare part by part as numbers, so "10.0" sorts after "9.0". Equal or higher
        // means no update is offered.
        if (compareVersions(str, updateVersion) >= 0) {
            ToastHelper.show(AMapAppGlobal.getApplication().getString(R.string.intent_not_support_current));
            return true;
        }

        // Without a current page there is nowhere to attach the dialog, so the method returns
        // false and shows nothing.
        Page2 page = PageRegistry.getCurrentPage();
        if (page == null) {
            return false;
        }

        AlertView.AlertDialogBuilder builder = new AlertView.AlertDialogBuilder(activity);
        builder.setMessage(AMapAppGlobal.getApplication().getString(R.string.intent_not_support_and_update).replace("XXXX", AppConfig.getAppName()));
        builder.setTitle(R.string.update_remind);
        builder.setPositiveButton(R.string.update_to_latest, new AlertCallback() {
            @Override
            public void onAlertShown(AlertView alertView, int which) {
                // The dialog is dismissed before the view intent starts, so it is gone even when
                // the launch fails.
                page.dismissAlertView(alertView);
                Uri uri = Uri.parse(updateUrl);
                Intent goodIntent = new Intent("android.intent.action.VIEW", uri);
                try {
                    // If no app can handle the URL, startActivity throws; the exception is logged
                    // and the user sees no further message.
                    activity.startActivity(goodIntent);
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
        });
        builder.setNegativeButton(R.string.update_not_now, new AlertCallback() {
            @Override
            public void onAlertShown(AlertView alertView, int which) {
                page.dismissAlertView(alertView);
            }
        });
        // The back and outside-click handlers have empty bodies, so they run no code here.
        builder.setOnBackClickListener(new AlertCallback() {
            @Override
            public void onAlertShown(AlertView alertView, int which) {

            }
        });
        builder.setOnOutsideClickListener(new AlertCallback() {
            @Override
            public void onAlertShown(AlertView alertView, int which) {
            }
        });
        builder.setCancelable(false);
        AlertView alertView = builder.build();
        page.showAlertView(alertView);
        alertView.show();
        return true;
    }

    /**
     * Returns only a sign: negative, zero or positive. Missing parts count as "0", so "9.1" and
     * "9.1.0" compare equal.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                // A part that does not parse as a long, including an empty part from "1..2", falls
                // back to string order. For example, "2a" against "10" is positive because '2'
                // sorts after '1'.
                c = Long.valueOf(x).compareTo(Long.valueOf(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
