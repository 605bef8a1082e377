/*
 * Starts a face verification for a token and reports the outcome to a JS callback and to
 * analytics. Both verifyWithSdk and startIfPermitted answer 0 to the callback and stop when the
 * activity or token is null. startIfPermitted checks the camera permission and asks for it if
 * missing, and only a fully granted request reaches launchVerify. launchVerify logs a start event
 * and runs the verifier. On a result it calls back with the result code and code, logs a callback
 * event, then tracks any code other than "1". verifyWithSdk skips the permission check and the
 * analytics, and passes back only the result code.
 */
package unnamed;

import android.app.Activity;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.AMapAppGlobal;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceVerifyHelper {
    public static void startVerify(Activity act, String url, JsFunctionCallback callback) {
        launchVerify(act, url, callback);
    }

    public static void notifyResult(AuthResult result, JsFunctionCallback jsCallback) {
        invokeCallback(result, jsCallback);
    }

    public static void reportResult(String url, AuthResult result) {
        reportToNative(url, result);
    }

    public static void reportFailure(String url, AuthResult result) {
        reportErrorCode(url, result);
    }

    public static void reportToNative(String url, AuthResult result) {
        Map eventValue = new ArrayMap();
        eventValue.put("verifyToken", url);
        eventValue.put("action", "RPSDK.callback");
        // The "result" value is the result code and its description joined by a single space.
        eventValue.put("result", result.getResultCode() + " " + result.getResultDesc());
        eventValue.put("code", result.getCode());
        eventValue.put("message", result.getMessage());
        Analytics.logEvent("native", "rpsdk", eventValue);
    }

    public static void requestCameraPermission(final Activity act, final String url, final JsFunctionCallback jsCallback) {
        PermissionManager2 mgr = PermissionManager2.getInstance();
        // The handler runs once the request completes, and verification starts only when the
        // result lists no denied permission.
        mgr.requestPermission(act, "android.permission.CAMERA", new PermissionManager.PermissionResultHandler() {
            @Override
            public void onPermissionResult(final PermissionResult result) {
                if (result.hasNoDenied()) {
                    FaceVerifyHelper.startVerify(act, url, jsCallback);
                } else {
                    // The tip is built from the denied permissions only, and it is shown before
                    // the callback gets its code.
                    String grantes = PermissionManager.buildPermissionTip(result.getDeniedPermissions());
                    ToastHelper.show(grantes);
                    if (jsCallback != null) {
                        // Code 2 marks a refused camera permission, unlike the 0 used for a null
                        // activity or token.
                        jsCallback.callback(2);
                    }
                }
            }
        });
    }

    public static void verifyWithSdk(Activity act, String url, final JsFunctionCallback jsCallback) {
        if ((act == null) || (url == null)) {
            if (jsCallback != null) {
                jsCallback.callback(0);
            }

            return;
        }

        FaceVerifier verifier = ServiceLocator.get(FaceVerifier.class);
        // The verifier is initialised before verify is called on it, as startIfPermitted also does
        // before checking the permission.
        verifier.init(act);
        verifier.verify(act, url, new ResultCallback3() {
            @Override
            public void onResult(@NonNull AuthResult result) {
                if (jsCallback != null) {
                    jsCallback.callback(result.getResultCode());
                }
            }
        });
    }

    public static void startIfPermitted(Activity act, String url, JsFunctionCallback jsCallback) {
        if ((act == null) || (url == null)) {
            if (jsCallback != null) {
                jsCallback.callback(0);
            }

            return;
        }

        FaceVerifier verifier = ServiceLocator.get(FaceVerifier.class);
        // Initialisation happens before the permission check, so the verifier is already set up
        // when the permission path later reaches launchVerify.
        verifier.init(act);
        if (!FaceVerifyHelper.hasCameraPermission()) {
            FaceVerifyHelper.requestCameraPermission(act, url, jsCallback);
        } else {
            FaceVerifyHelper.launchVerify(act, url, jsCallback);
        }
    }

    public static boolean hasCameraPermission() {
        PermissionManager2 mgr = PermissionManager2.getInstance();
        return mgr.hasPermission(AMapAppGlobal.getApplication(), "android.permission.CAMERA");
    }

    public static void invokeCallback(@NonNull AuthResult result, JsFunctionCallback jsCallback) {
        if (jsCallback != null) {
            jsCallback.callback(result.getResultCode(), result.getCode());
        }
    }

    public static void reportErrorCode(String url, @NonNull AuthResult result) {
        String code = result.getCode();
        // A code equal to "1" produces no tracking event, and every other code is sent.
        if ("1".equals(code)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("token", url);
            json.put("code", code);
            json.put("msg", result.getMessage());
            EventTracker.track("rpFaceCode", json);
        } catch (JSONException e) {
            // A JSON failure is logged and that tracking event is dropped.
            Logger2.logException(e);
        }
    }

    public static void launchVerify(Activity act, final String url, final JsFunctionCallback jsCallback) {
        Map<String, String> values = new ArrayMap<>();
        values.put("verifyToken", url);
        values.put("action", "RPSDK.start");
        Analytics.logEvent("native", "rpsdk", values);

        FaceVerifier verifier = ServiceLocator.get(FaceVerifier.class);
        verifier.verify(act, url, new ResultCallback3() {
            @Override
            public void onResult(@NonNull AuthResult result) {
                // The JS callback is told first, then the callback event is logged, then the error
                // code is tracked.
                notifyResult(result, jsCallback);
                reportResult(url, result);
                reportFailure(url, result);
            }
        });
    }
}
