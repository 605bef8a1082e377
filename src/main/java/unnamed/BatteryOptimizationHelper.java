/*
 * Checks whether the app is exempt from battery optimizations and opens the system request screen
 * to ask for that exemption. The outcome is reported through a callback held in a static field
 * until the matching activity result arrives. requestIgnoreBatteryOptimizations stores the
 * callback and launches the request, and the hosting activity must forward its onActivityResult
 * here for the callback to fire.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.global.AMapAppGlobal;

public class BatteryOptimizationHelper {

    private static ResultCallback callback;

    /**
     * Returns false when there is no main activity, since instanceof rejects null. Below API 23 it
     * returns true; otherwise it mirrors the power manager check.
     */
    public static boolean isBatteryIgnored() {
        NewMapActivity newMapActivity = AMapAppGlobal.getNewMapActivity();
        if (newMapActivity instanceof NewMapActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ((newMapActivity != null && !isIgnoringBatteryOptimizations(
                        newMapActivity))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isIgnoringBatteryOptimizations(Activity activity) {
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            return pm.isIgnoringBatteryOptimizations(activity.getPackageName());
        }
        return false;
    }

    /**
     * A new request replaces any stored callback. If launching throws, the error is logged and the
     * callback stays stored until a result with request code 10086 arrives.
     */
    public static void requestIgnoreBatteryOptimizations(Activity activity, ResultCallback callback) {
        BatteryOptimizationHelper.callback = callback;
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 10086);
        } catch (Throwable e) {
            Logger2.logException(e);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code leave the stored callback untouched.
        if (requestCode == 10086) {
            if (callback != null) {
                // Success is reported when the result is RESULT_OK. The callback is cleared
                // after one use, so it fires at most once per request.
                callback.onResult(resultCode == Activity.RESULT_OK);
            }
            callback = null;
        }
    }

    public interface ResultCallback {
        void onResult(boolean isSuccess);
    }

}
