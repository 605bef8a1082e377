/*
 * Static helpers that reach device features through the application context or the current
 * activity: clipboard, flashlight, permission checks, screen brightness, vibration, installed-app
 * checks and navigation. Integer flags mean on only when they are 1. The vibrator and the legacy
 * flashlight camera live in static fields shared by every caller. Permission codes build up from
 * getPermissionName through checkPermission to checkPermissionStatus.
 */
package unnamed;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.upgrade.QrScanPage;
import com.valdevia.ajx3.utils.PhotoGraphedUtil;
import com.valdevia.global.AMapAppGlobal;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.TimeUnit;

/**
 * 设备能力封装工具，提供复制文本、跳转 scheme、设置背光、控制震动等常用能力。
 */
public class DeviceHelper {
    /**
     * Fetched once when the class loads; vibrate and the delayed cancel both act on this shared
     * instance.
     */
    public static Vibrator vibrator;
    /**
     * Stays open only while the legacy torch is on, so the off call can release the same camera.
     */
    public static Camera camera;
    /**
     * Guards the legacy path: switching on when already on, or off when already off, does nothing.
     */
    public static boolean flashOn;

    static {
        DeviceHelper.vibrator = (Vibrator) AppContextProvider2.getApplicationContext().getSystemService("vibrator");
    }

    public DeviceHelper() {
        super();
    }

    /**
     * The delay is in seconds; a repeating waveform started by vibrate keeps running until this
     * cancel fires.
     */
    public static void cancelVibrationDelayed(int code) {
        TaskExecutor.getInstance().schedule(() -> {
            DeviceHelper.vibrator.cancel();
        }, ((long) code), TimeUnit.SECONDS);
    }

    public static void copyToClipboard(String text) {
        // Null or empty text leaves the clipboard unchanged; otherwise the text serves as both
        // clip label and content.
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clipboardManager = (ClipboardManager) AMapAppGlobal.getApplication().getSystemService("clipboard");
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(text, text));
            }
        }
    }

    /**
     * Only code 1 turns the torch on. From API 23 PhotoGraphedUtil does the work; below that the
     * legacy Camera is held open in a torch preview.
     */
    public static void setFlashlight(int code) {
        boolean isEnabled;
        if (code == 1) {
            isEnabled = true;
        } else {
            isEnabled = false;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            PhotoGraphedUtil.switchFlashlight(isEnabled);
        } else {
            try {
                if (isEnabled && !DeviceHelper.flashOn) {
                    DeviceHelper.camera = Camera.open();
                    DeviceHelper.camera.startPreview();
                    Camera.Parameters parameters = DeviceHelper.camera.getParameters();
                    parameters.setFlashMode("torch");
                    DeviceHelper.camera.setParameters(parameters);
                    DeviceHelper.flashOn = true;
                } else if (!isEnabled && DeviceHelper.flashOn) {
                    if (DeviceHelper.camera == null) {
                        return;
                    }

                    Camera.Parameters parameters = DeviceHelper.camera.getParameters();
                    parameters.setFlashMode("off");
                    DeviceHelper.camera.setParameters(parameters);
                    DeviceHelper.camera.release();
                    DeviceHelper.camera = null;
                    DeviceHelper.flashOn = false;
                }
            } catch (Exception e) {
                Logger2.logException(e);
                // A failure while switching on leaves flashOn false, so the half-opened camera is
                // released and a later on call can open it again.
                if (isEnabled && !DeviceHelper.flashOn && DeviceHelper.camera != null) {
                    DeviceHelper.camera.release();
                    DeviceHelper.camera = null;
                }
            }
        }
    }

    /**
     * Unknown or empty names give null, and writeStorage and photo share one permission. Below
     * Android Q the name backgroundLocation itself comes back as a marker.
     */
    public static String getPermissionName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        switch (name) {
            case "backgroundLocation": {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return Manifest.permission.ACCESS_BACKGROUND_LOCATION;
                }
                return "backgroundLocation";
            }
            case "camera": {
                return Manifest.permission.CAMERA;
            }
            case "location": {
                return Manifest.permission.ACCESS_COARSE_LOCATION;
            }
            case "calendar": {
                return Manifest.permission.WRITE_CALENDAR;
            }
            case "phoneState": {
                return Manifest.permission.READ_PHONE_STATE;
            }
            case "callPhone": {
                return Manifest.permission.CALL_PHONE;
            }
            case "recordAudio": {
                return Manifest.permission.RECORD_AUDIO;
            }
            case "writeStorage":
            case "photo": {
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
        }

        return null;
    }

    /**
     * Gives -1 for unknown names, 1 when granted and 0 otherwise. The marker counts as granted, so
     * backgroundLocation on API 28 gives 1 without asking PermissionManager2.
     */
    public static int checkPermission(String name) {
        String permission = getPermissionName(name);
        if (TextUtils.isEmpty(permission)) {
            return -1;
        }

        if (TextUtils.equals(permission, "backgroundLocation")) {
            return 1;
        }

        return PermissionManager2.getInstance().hasPermission(AMapAppGlobal.getApplication(), permission) ? 1 : 0;
    }

    /**
     * A denied permission becomes 0 when a rationale should be shown and 2 when not, including
     * when no NewMapActivity exists; -1 and 1 pass through unchanged.
     */
    public static int checkPermissionStatus(String name) {
        int ret1 = checkPermission(name);
        if (ret1 == -1) {
            return -1;
        } else if (ret1 == 1) {
            return 1;
        } else {
            boolean shouldShowRequestPermissionRationale = false;
            NewMapActivity activity = AMapAppGlobal.getNewMapActivity();
            if (activity != null) {
                String permission = getPermissionName(name);
                if (TextUtils.isEmpty(permission)) {
                    return -1;
                }

                shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }

            // The rationale flag is false both before the first request and after the user
            // declined further prompts, so 2 covers both cases.
            if (!shouldShowRequestPermissionRationale) {
                return 2;
            }

            return 0;
        }
    }

    /**
     * Integer scaling from 0–255 to 0–100, e.g. 128 × 100 / 255 = 50; a missing setting gives 0.
     */
    public static int getScreenBrightness() {
        int ret = 0;
        try {
            ret = Settings.System.getInt(AppContextProvider2.getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Logger2.logException(e);
        }

        return (((ret * 100) / 255));
    }

    public static int getStatusBarHeight(Context context) {
        // An id of 0 means the dimension was not found, so the height is reported as 0.
        int ret = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (ret > 0) {
            return context.getResources().getDimensionPixelSize(ret);
        }

        return 0;
    }

    public static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // Only resolves the VIEW intent for the scheme; nothing is started.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    public static boolean isWeChatInstalled() {
        return WXAPIFactory.createWXAPI(AMapAppGlobal.getApplication(), AppConfig.getWxAppId()).isWXAppInstalled();
    }

    public static String getClipboardText() {
        ClipboardManager clipboardManager = ((ClipboardManager) AMapAppGlobal.getApplication().getSystemService("clipboard"));
        ClipData clipData = clipboardManager.getPrimaryClip();
        // Only the first item is read; no clip, no items or a non-text item all give an empty
        // string.
        if (clipData != null && clipData.getItemCount() > 0) {
            CharSequence text = clipData.getItemAt(0).getText();
            return text != null ? text.toString() : "";
        }

        return "";
    }

    /**
     * Clamps to 0–100 and then scales to the window's 0.0–1.0 range, e.g. 150 → 100 → 1.0 and 40 →
     * 0.4. Only the window of AppContextProvider2's activity changes, not the system setting.
     */
    public static void setScreenBrightness(int brightness) {
        if (brightness > 100) {
            brightness = 100;
        } else if (brightness < 0) {
            brightness = 0;
        }

        float val = ((float) brightness) * 0.01f;
        Window window = AppContextProvider2.getActivity().getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.screenBrightness = val;
        window.setAttributes(attr);
    }

    public static void setScreenAlwaysOn(int enable) {
        SCTXServiceManager.getService(IAMapNaviService.class).setScreenAlwaysBright(enable == 1);
    }

    /**
     * Pattern 0 waits 500 ms then vibrates 400 ms; any other pattern waits 200 ms. The waveform
     * repeats from index 0 until the cancel scheduled after cancelDelay seconds. Without vibrator
     * hardware nothing starts and no cancel is scheduled. An enable value other than 1 cancels at
     * once.
     */
    public static void vibrate(int enable, int cancelDelay, int pattern) {
        if (enable == 1) {
            if (!DeviceHelper.vibrator.hasVibrator()) {
                return;
            }

            if (Build.VERSION.SDK_INT >= 26) {
                if (pattern == 0) {
                    DeviceHelper.vibrator.vibrate(VibrationEffect.createWaveform(new long[]{500, 400}, 0));
                } else {
                    DeviceHelper.vibrator.vibrate(VibrationEffect.createWaveform(new long[]{200, 400}, 0));
                }
            } else {
                if (pattern == 0) {
                    DeviceHelper.vibrator.vibrate(new long[]{500, 400}, 0);
                } else {
                    DeviceHelper.vibrator.vibrate(new long[]{200, 400}, 0);
                }
            }

            cancelVibrationDelayed(cancelDelay);
        } else {
            DeviceHelper.vibrator.cancel();
        }
    }

    public static void openScanPage() {
        // With no current page, nothing is opened.
        PageRouter2 router = PageRegistry.getCurrentPage();
        if (router != null) {
            router.addPage(QrScanPage.class, null); // PageRouter2 pushes pages with addPage
        }
    }

    public static void openScheme(Context context, String scheme) {
        if (!TextUtils.isEmpty(scheme)) {
            QrCodeSaver.getInstance().start(context, scheme);
        }
    }
}
