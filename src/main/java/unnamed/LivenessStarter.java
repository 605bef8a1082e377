/*
 * Launches a liveness detection screen and maps native error codes to readable names.
 * startLiveness registers the starter on both result hubs, stores the config's media projection in
 * the shared session, then reads the grant settings from ConfigStore. With no grant screen
 * required and no stored grant token, it starts one of four detection activities chosen by the
 * liveness type; otherwise it starts the grant activity, which also gets the config's biz token.
 * Each launch passes the keys and display settings as intent extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.megvii.lv5.sdk.detect.action.ActionLivenessActivity;
import com.megvii.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;
import com.megvii.lv5.sdk.detect.color.FlashLivenessActivity;
import com.megvii.lv5.sdk.detect.distance.DistanceFlashDetectActivity;
import com.megvii.lv5.sdk.detect.guide.GrantActivity;

public abstract class LivenessStarter {
    public static volatile Object lock = new Object();
    public static volatile boolean running;

    /**
     * Implemented by subclasses to consume an attempt's outcome; nothing in this class calls it,
     * it is reached through the hub registration in startLiveness.
     */
    public abstract void handleResult(DetectResult detectResult, String message, CameraEvent cameraEvent, byte[] delta);

    /**
     * Codes 1 to 3 map to parameter, handle and index errors, 101 to 104 to expiry, bundle id,
     * license and model errors, -1 to the algorithm and 201 to the OpenGL context; every other
     * code, including 0, returns the empty string. Example: 103 returns "license_error".
     */
    public String getErrorMessage(int i) {
        String errorMessage = "";
        if (i == 1) {
            errorMessage = "illegal_param";
        } else if (i == 2) {
            errorMessage = "illegal_handle";
        } else if (i == 3) {
            errorMessage = "illegal_index";
        } else if (i == 101) {
            errorMessage = "expire";
        } else if (i == 102) {
            errorMessage = "bundleid_error";
        } else if (i == 103) {
            errorMessage = "license_error";
        } else if (i == 104) {
            errorMessage = "model_error";
        } else if (i == -1) {
            errorMessage = "algo_error";
        } else if (i == 201) {
            errorMessage = "opengl_context_error";
        }
        return errorMessage;
    }

    /**
     * config must be non-null, since its media projection and language are read on every path;
     * callback may be null and then supplies neither language nor media path.
     */
    public void startLiveness(Context context, String apiKey, String videoKey, int type, LivenessConfig config, LivenessCallback callback) {
        String str = "startActivity: livenessType = " + type;
        // The attempt's result comes back to this starter (handleResult) through either hub.
        ResultHub.Holder.instance.starter = this;
        LegacyResultHub.Holder.instance.starter = this;
        // Each attempt begins with credit_is_check stored as false.
        Preconditions.put(context, "credit_is_check", Boolean.FALSE);
        // The detection activity is started directly only when showGrant is false and grantToken
        // is empty; if either is set, the grant activity below is started instead.
        boolean creditCheck = ConfigStore.getInstance(context).showGrant;
        String bizToken2 = ConfigStore.getInstance(context).grantToken;
        SessionHolder session = SessionHolder.Holder.INSTANCE;
        // The projection travels through the shared session holder rather than as an intent extra,
        // and it is stored even when the chosen type ends up launching nothing.
        session.mediaProjection = config.getMediaProjection();
        String str2 = "startActivity: before getMediaProjection = " + session.mediaProjection;
        String str3 = "startActivity: after getMediaProjection = " + session.mediaProjection;
        if (!creditCheck && TextUtils.isEmpty(bizToken2)) {
            Intent intent;
            String language;
            // With the flag set, the language comes from the callback, or is null without one.
            if (ConfigFlags.enabled) {
                language = callback != null ? callback.getLanguage() : null;
            } else {
                language = config.getLanguage();
            }
            // Types 1 and 3 share the flash activity; a non-null callback supplies the media path.
            if (type == 1 || type == 3) {
                // Only this branch catches exceptions: a failed launch for types 1 or 3 is printed
                // and dropped, while launches for types 2, 5 and 7 let exceptions reach the
                // caller. This intent also carries no volume extras.
                try {
                    Intent flashIntent = new Intent(context, FlashLivenessActivity.class);
                    flashIntent.putExtra("livenessType", type);
                    flashIntent.putExtra("videoKey", videoKey);
                    flashIntent.putExtra("apiKey", apiKey);
                    flashIntent.putExtra("verticalDetection", config.isVerticalDetection());
                    flashIntent.putExtra("isShowLogo", config.isShowLogo());
                    flashIntent.putExtra("host", config.getHost());
                    flashIntent.putExtra("language", language);
                    if (callback == null) {
                        flashIntent.putExtra("mediaSourcePath", (String) null);
                        // FLAG_ACTIVITY_NEW_TASK is needed when the context may not be an Activity.
                        flashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(flashIntent);
                        return;
                    }
                    flashIntent.putExtra("mediaSourcePath", callback.getMediaSourcePath());
                    flashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(flashIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Type 2 uses the action activity, with the flash extras plus autoAdjustVolume and
            // suggestVolume from the config.
            if (type == 2) {
                intent = new Intent(context, ActionLivenessActivity.class);
                intent.putExtra("livenessType", type);
                intent.putExtra("videoKey", videoKey);
                intent.putExtra("apiKey", apiKey);
                intent.putExtra("verticalDetection", config.isVerticalDetection());
                intent.putExtra("isShowLogo", config.isShowLogo());
                intent.putExtra("host", config.getHost());
                intent.putExtra("autoAdjustVolume", config.isAutoAdjustVolume());
                intent.putExtra("suggestVolume", config.getSuggestVolume());
                intent.putExtra("language", language);
                if (callback == null) {
                    intent.putExtra("mediaSourcePath", (String) null);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
            } else {
                // Type 5 uses the combined action-and-flash activity with the same extras as type
                // 2.
                if (type == 5) {
                    intent = new Intent(context, ActionFlashLivenessActivity.class);
                    intent.putExtra("livenessType", type);
                    intent.putExtra("videoKey", videoKey);
                    intent.putExtra("apiKey", apiKey);
                    intent.putExtra("verticalDetection", config.isVerticalDetection());
                    intent.putExtra("isShowLogo", config.isShowLogo());
                    intent.putExtra("host", config.getHost());
                    intent.putExtra("autoAdjustVolume", config.isAutoAdjustVolume());
                    intent.putExtra("suggestVolume", config.getSuggestVolume());
                    intent.putExtra("language", language);
                    if (callback == null) {
                        intent.putExtra("mediaSourcePath", (String) null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    }
                } else {
                    // Any type other than 1, 2, 3, 5 or 7 returns here without starting anything,
                    // although the hubs, preconditions and session were already updated; for
                    // example type 4 launches no activity.
                    if (type != 7) {
                        return;
                    }
                    // Type 7 uses the distance detection activity with the same extras as type 2.
                    intent = new Intent(context, DistanceFlashDetectActivity.class);
                    intent.putExtra("livenessType", type);
                    intent.putExtra("videoKey", videoKey);
                    intent.putExtra("apiKey", apiKey);
                    intent.putExtra("verticalDetection", config.isVerticalDetection());
                    intent.putExtra("isShowLogo", config.isShowLogo());
                    intent.putExtra("host", config.getHost());
                    intent.putExtra("autoAdjustVolume", config.isAutoAdjustVolume());
                    intent.putExtra("suggestVolume", config.getSuggestVolume());
                    intent.putExtra("language", language);
                    if (callback == null) {
                        intent.putExtra("mediaSourcePath", (String) null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    }
                }
            }
            // Reached only with a non-null callback on types 2, 5 or 7, and starts the chosen activity.
            intent.putExtra("mediaSourcePath", callback.getMediaSourcePath());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        int i = GrantActivity.CONSTANT_ZERO;
        String grantLanguage;
        if (ConfigFlags.enabled) {
            grantLanguage = callback != null ? callback.getLanguage() : null;
        } else {
            grantLanguage = config.getLanguage();
        }
        // The grant activity is started for any type, including those the direct path ignores; the
        // type travels under "liveness_type" rather than "livenessType", and the biz token comes
        // from the config, not from the grantToken read above.
        Intent grantIntent = new Intent(context, GrantActivity.class);
        grantIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        grantIntent.putExtra("liveness_type", type);
        grantIntent.putExtra("videoKey", videoKey);
        grantIntent.putExtra("apiKey", apiKey);
        grantIntent.putExtra("biztoken", config.getBizToken());
        grantIntent.putExtra("verticalDetection", config.isVerticalDetection());
        grantIntent.putExtra("isShowLogo", config.isShowLogo());
        grantIntent.putExtra("host", config.getHost());
        grantIntent.putExtra("autoAdjustVolume", config.isAutoAdjustVolume());
        grantIntent.putExtra("suggestVolume", config.getSuggestVolume());
        grantIntent.putExtra("language", grantLanguage);
        // As on the direct path, a non-null callback supplies the media path.
        grantIntent.putExtra("mediaSourcePath", callback != null ? callback.getMediaSourcePath() : null);
        // This launch is not wrapped in try/catch, so a failure here reaches the caller.
        context.startActivity(grantIntent);
    }
}
