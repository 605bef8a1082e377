/*
 * Runs a camera-based face liveness check for a script caller and reports its outcome.
 * startIfPermitted validates input and checks the camera permission, then either requests it or
 * goes straight to startDetection. startDetection logs a start event, builds a FaceConfig from
 * cloud settings and starts the face service with a listener. Each listener event flows through
 * dispatchResult into handleResult, which decides whether to answer the script callback, always
 * logs an analytics event, and sends an error report when the code is not 1000.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.projection.MediaProjection;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.AMapAppGlobal;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KsFaceHelper {

    /**
     * 活体检测结果码
     */

    private static class StatusCode {

        /**
         * 操作成功
         */
        public static final int SUCCESS = 1000;
    }

    /**
     * Config passed to the face service. In this class only bizToken, apiHost and sdkMode are set,
     * so the other fields keep their Java defaults (null, 0 or false).
     */
    public static class FaceConfig implements FaceConfigSource {
        public String sessionId;
        public String bizToken;
        public String apiHost;
        public int sdkMode;
        public String token;
        public int colorMode;
        public int retries;
        public int timeout;
        public String extra;
        public boolean liveness;
        public String language;
        public boolean silent;
        public MediaProjection projection;

        @Override
        public String getBizToken() {
            return bizToken;
        }

        @Override
        public int getSdkMode() {
            return sdkMode;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public String getApiHost() {
            return apiHost;
        }

        @Override
        public String getToken() {
            return token;
        }

        @Override
        public int getColorMode() {
            return colorMode;
        }

        @Override
        public int getRetries() {
            return retries;
        }

        @Override
        public int getTimeout() {
            return timeout;
        }

        @Override
        public String getExtra() {
            return extra;
        }

        @Override
        public boolean isLiveness() {
            return liveness;
        }

        @Override
        public String getLanguage() {
            return language;
        }

        @Override
        public boolean isSilent() {
            return silent;
        }

        @Override
        public MediaProjection getProjection() {
            return projection;
        }

        public void setBizToken(String bizToken) {
            this.bizToken = bizToken;
        }

        public void setApiHost(String apiHost) {
            this.apiHost = apiHost;
        }

        public void setSdkMode(int sdkMode) {
            this.sdkMode = sdkMode;
        }
    }

    /**
     * action 1 marks an initialization result and any other value marks a scan result. The
     * callback fires on any failure and on every scan result, so a successful initialization stays
     * silent to the caller: with action 1 and code 1000 nothing is called back, the event is
     * ksInit.success and reportError sends nothing.
     */
    public static void handleResult(String bizToken, FaceResult result, JsFunctionCallback callback, int action) {
        int code = result.getCode();

        if (code != StatusCode.SUCCESS || action == 2) {
            callbackResult(result, callback);
        }

        String trackEvent = null;
        if (action == 1) { // 初始化结果
            trackEvent = code == StatusCode.SUCCESS ? "ksInit.success" : "ksInit.failure";
        } else {
            trackEvent = code == StatusCode.SUCCESS ? "ksScan.success" : "ksScan.failure";
        }

        trackResult(bizToken, result, trackEvent);
        reportError(bizToken, result);
    }

    /**
     * 是否有相机权限
     */
    public static boolean hasCameraPermission() {
        Application app = AMapAppGlobal.getApplication();
        // Checks the camera permission against the application context, not an activity.
        return PermissionManager2.getInstance().hasPermission(app, Manifest.permission.CAMERA);
    }

    /**
     * Sends the result as a JSON string with isSuccess, bizToken, code and msg; bizToken comes
     * from the result, not from the caller. A JSON failure is logged and the callback is skipped.
     */
    public static void callbackResult(FaceResult result, JsFunctionCallback callback) {
        if (callback == null) return;
        JSONObject callBackJo = new JSONObject();
        String message = result.getMessage();
        int code = result.getCode();
        String bizToken = result.getBizToken();
        try {
            callBackJo.put("isSuccess", code == StatusCode.SUCCESS);
            callBackJo.put("bizToken", bizToken);
            callBackJo.put("code", code);
            callBackJo.put("msg", message);

            callback.callback(callBackJo.toString());
        } catch (JSONException e) {
            ExceptionLogger.log(e);
        }
    }

    /**
     * Logs one analytics event with the code as a decimal string, the message, the caller's
     * bizToken and the event name passed in as action.
     */
    public static void trackResult(String bizToken, FaceResult result, String action) {
        int code = result.getCode();
        Map<String, String> params = new ArrayMap<>();
        params.put("code", code + "");
        params.put("msg", result.getMessage());
        params.put("bizToken", bizToken);
        params.put("action", action);

        Analytics.logEvent("native", "kssdk", params);
    }

    /**
     * Only non-success codes are reported, under the ksFaceCode event; a JSON failure is logged
     * and nothing is sent.
     */
    public static void reportError(String bizToken, @NonNull FaceResult result) {
        int code = result.getCode();
        if (StatusCode.SUCCESS != code) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("bizToken", bizToken);
                jo.put("code", code);
                jo.put("msg", result.getMessage());
                EventTracker.reportEvent("ksFaceCode", jo);
            } catch (JSONException e) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * If the user grants the permission, detection starts; otherwise a toast lists the denied
     * permissions and the callback receives 2.
     */
    public static void requestCameraPermission(final Activity activity, final String bizToken, final JsFunctionCallback callback) {
        PermissionManager2.getInstance().requestPermission(
                activity,
                Manifest.permission.CAMERA,
                new PermissionManager.PermissionResultHandler() {
                    @Override
                    public void onResult(PermissionResult result) {
                        if (result.hasNoDenied()) {
                            beginDetection(activity, bizToken, callback);
                        } else {
                            String permissionTip = PermissionManager.buildPermissionTip(result.getDeniedPermissions());
                            ToastHelper.show(permissionTip);
                            if (callback != null) {
                                callback.callback(2);
                            }
                        }
                    }
                });
    }

    public static void startIfPermitted(Activity activity, String bizToken, JsFunctionCallback callback) {
        // A missing activity or bizToken ends the flow at once with callback value 0; a null
        // callback is tolerated here and in the later steps that check for it.
        if (activity == null || bizToken == null) {
            if (callback != null)
                callback.callback(0);
            return;
        }

        if (!hasCameraPermission()) {
            requestCameraPermission(activity, bizToken, callback);
        } else {
            startDetection(activity, bizToken, callback);
        }
    }

    public static void startDetection(Context context, String bizToken, JsFunctionCallback callback) {
        Map<String, String> params = new ArrayMap<>();
        params.put("bizToken", bizToken);
        params.put("action", "ksStart");
        Analytics.logEvent("native", "kssdk", params);

        // The cloud pair supplies the SDK mode in first and the API host in second; an empty or
        // null host falls back to the built-in default.
        Pair<Integer, String> detectConfig = CloudConfig.getKuangShiDetectConfig();
        MegviiFaceServiceImpl faceService = ServiceLocator.getService(MegviiFaceServiceImpl.class);

        FaceConfig detailConfig = new FaceConfig();
        detailConfig.setBizToken(bizToken);
        String apiHost = detectConfig.second;
        detailConfig.setApiHost(TextUtils.isEmpty(apiHost) ? "https://api.megvii.com" : apiHost);
        detailConfig.setSdkMode(detectConfig.first);
        // onItemAdded is treated as a scan result (action 2) and onItemRemoved as an
        // initialization result (action 1).
        StateListener2 listener = new StateListener2() {
            @Override
            public void onItemAdded(@NonNull FaceResult lifecycleOwner) {
                dispatchResult(bizToken, lifecycleOwner, callback, 2);
            }

            @Override
            public void onItemRemoved(@NonNull FaceResult lifecycleOwner) {
                dispatchResult(bizToken, lifecycleOwner, callback, 1);
            }
        };

        faceService.start(context, detailConfig, listener);
    }

    public static void dispatchResult(String bizToken, FaceResult lifecycleOwner, JsFunctionCallback callback, int action) {
        handleResult(bizToken, lifecycleOwner, callback, action);
    }

    /**
     * Thin wrapper the permission callback uses to reach startDetection.
     */
    public static void beginDetection(Context context, String bizToken, JsFunctionCallback callback) {
        startDetection(context, bizToken, callback);
    }
}
