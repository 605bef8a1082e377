/*
 * Static helpers shared across the app: runtime flags, package and signing lookups,
 * tenant-dependent identity and key values, device checks for emulators and root, and a JSON
 * report of SDK versions. Several lookups store their first non-empty result in a static field and
 * reuse it on later calls. Tenant values follow one order: FourInOneManager's switch id or tenant
 * config first, then a value saved in one of the two preference stores, then an AppConfig default.
 * The emulator check runs only after PermissionManager reports the privacy agreement.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.SearchUtils;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONObject;

public class AccessibilityUtil {
    /**
     * Filled by getAppName; it stays null while the lookup fails, so each call queries the package
     * manager again.
     */
    public static String appName = null;
    /**
     * Cached by getPackageManagerClassName; a failed reflective read leaves it null, and the next
     * call tries again.
     */
    public static String packageManagerImpl = null;
    public static boolean enabled = false;
    public static boolean ready = false;
    public static boolean inBackground = false;
    public static String schemePrefix = "dddyyd";
    /**
     * yyCache holds yy_eid, written encrypted by setYyEid. mainCache holds eid, serverHost, the
     * RSA key, the sign salt and downloadVersion. clearAllCaches empties both stores.
     */
    public static final PrefsStore yyCache = new PrefsStore(PrefsStore.PrefFile.save_yy_pid);
    public static final PrefsStore mainCache = new PrefsStore(PrefsStore.PrefFile.save_mult_cp);

    public static String signatureSha1 = null;
    /**
     * Null means not yet decided; detectEmulator leaves it null until the privacy agreement
     * exists.
     */
    public static Boolean isEmulator = null;
    /**
     * Negative means not yet scored; checkEmulatorProps writes the score once and then reuses it.
     */
    public static int emulatorScore = -1;
    public static int rootState = -1; // -1 not initialized, 0 not rooted, 1 rooted

    public static void setInBackground(boolean in) {
        inBackground = in;
    }
    public static boolean getInBackground() {
        return inBackground;
    }


    /**
     * The data object is turned into text with String.valueOf, so any object is sent as its
     * toString result. The intent names no component, so IntentLauncher's start resolves the
     * target from the URL.
     */
    public static void openWithData(@NonNull String url, @Nullable Object data) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.putExtra("owner", "from_owner");
        if (data != null) {
            intent.putExtra("ajxData", String.valueOf(data));
        }
        IntentLauncher.startActivity(intent);
    }


    public static void setEnabled(boolean e) {
        enabled = e;
    }

    public static void setReady(boolean r) {
        ready = r;
    }

    public static String getAppName() {
        // ApplicationInfo.name is the Application class named in the manifest, not the display
        // label. When that is null, nothing is cached.
        if (TextUtils.isEmpty(appName)) {
            PackageManager pm = AMapAppGlobal.getApplication().getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(AMapAppGlobal.getApplication().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                Logger2.logException(nameNotFoundException);
            }
            if (packageInfo != null && packageInfo.applicationInfo != null) {
                appName = packageInfo.applicationInfo.name;
            }
        }
        return appName;
    }


    public static String getPlaygroundAppId() {
        try {
            // Only NameNotFoundException is caught. Otherwise the result is the meta-data string,
            // which is null when the key is absent.
            ApplicationInfo appInfo = AMapAppGlobal.getApplication().getPackageManager().getApplicationInfo(AMapAppGlobal.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                return "";
            }
            return appInfo.metaData.getString("PLAYGROUND_APPLICATION_ID");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }

    public static String getSha1(Context mContext) {
        if (TextUtils.isEmpty(signatureSha1)) {
            // Hashes the app's own signer once; a null result is not cached, so the lookup repeats
            // on the next call.
            signatureSha1 = getSignatureHash(mContext, mContext.getPackageName(), "SHA1");
        }
        return signatureSha1;
    }

    public static int getPackageUid(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            // Any failure, including an unknown package, yields -1 instead of a uid.
            return applicationInfo != null?applicationInfo.uid:-1;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getPackageManagerClassName() {
        if (TextUtils.isEmpty(packageManagerImpl)) {
            try {
                PackageManager pm = AMapAppGlobal.getApplication().getPackageManager();
                // mPM对象
                Field field = pm.getClass().getDeclaredField("mPM");
                field.setAccessible(true);
                // Reads the private mPM field by reflection. Any exception is logged and leaves
                // the cache null.
                Object mObj = field.get(pm);
                packageManagerImpl = mObj.getClass().getName();
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return packageManagerImpl;
    }


    public static boolean isHostProcess() {
        // With K = AppConfig.getServerUrlK() and Y = getYyEid(), this is Y equals K with no tenant
        // config. When nothing is stored and there is no switch id, Y falls back to K, so a fresh
        // install without tenant config counts as host.
        return AppConfig.getServerUrlK().equals(getYyEid()) && FourInOneManager.getTenantConfig() == null;
    }

    /**
     * 插件流程
     * yy_eid不为用户的eid，命中餐桌
     */
    public static boolean isPluginProcess() {
        // Example: tenant config present and yy_eid "abc" differing from K gives false for host
        // but true here. The same yy_eid without a tenant config gives false here.
        return isHostProcess() || (!AppConfig.getServerUrlK().equals(getYyEid()) && FourInOneManager.getTenantConfig() != null);
    }

    /**
     * yy_eid不为用户的eid，一定命中餐桌
     * @return boolean
     */
    public static boolean isPluginOnly() {
        // True for a stored yy_eid different from K with no tenant config, the one case where both
        // isHostProcess and isPluginProcess are false.
        return !AppConfig.getServerUrlK().equals(getYyEid()) && FourInOneManager.getTenantConfig() == null;
    }

    /**
     * 普通流程
     * @return boolean
     */
    public static boolean isNotHostProcess() {
        // Ignores the tenant config, so this is true whenever isPluginOnly is, and also in the
        // tenant-config plugin case.
        return !AppConfig.getServerUrlK().equals(getYyEid());
    }

    public static boolean isTestBuild() {
        return false;
    }

    public static String getEid() {
        // A tenant switch id overrides the stored eid; the stored eid in turn falls back to K.
        String eid = FourInOneManager.getTenantSwitchId();
        if (!TextUtils.isEmpty(eid)) {
            return eid;
        } else {
            return mainCache.getString("eid", AppConfig.getServerUrlK());
        }
    }

    public static boolean getReady() {
        return ready;
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static String digestSignature(Signature sig, String algorithm) {
        // Returned unchanged when the algorithm is unavailable, so callers can receive this text
        // instead of a hash.
        String digestText  = "error!";
        byte digestutf8[] = sig.toByteArray();
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            if (digest != null) {
                byte[] digestBytes = digest.digest(digestutf8);
                StringBuilder hexString = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // OR-ing with 0x100 forces three hex digits, and substring(1,3) keeps the low
                    // two. For example, byte 0x0A becomes 0x10A, then "10a", then "0a", so leading
                    // zeros survive. A SHA1 digest gives 40 lowercase hex characters.
                    hexString.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
                }
                digestText  = hexString.toString();
            }
        } catch(NoSuchAlgorithmException e) {
            Logger2.logException(e);
        }
        return digestText;
    }

    public static Signature[] getSignatures(Context context, String packageName) {
        try {
            // API 28 and above use signingInfo and its current APK signers; older releases use the
            // signatures array. Null is returned when the package is not found.
            if (Build.VERSION.SDK_INT >= 28) {
                return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
            } else {
                return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logException(e);
        }
        return null;
    }


    public static String getSignatureHash(Context context, String packageName, String algorithm) {
        Signature[] sigs = getSignatures(context, packageName);
        if (sigs != null) {
            // Only "SHA1" produces a result, taken from the first signer; any other algorithm
            // name, or an empty array, ends in null.
            for (Signature sig : sigs) {
                if ("SHA1".equals(algorithm)) {
                    return digestSignature(sig, "SHA1");
                }
            }
        }
        return null;
    }


    public static String getAppSign(Context context) {
        return getSignatureHash(context, context.getPackageName(), "SHA1");
    }

    public static String getServerHost() {
        // Defaults to AppConfig.getSecondaryId() when no serverHost has been saved.
        return mainCache.getString("serverHost", AppConfig.getSecondaryId());
    }

    public static String getRsaPublicKey() {
        // A tenant config's public key wins; otherwise the saved key, and failing that
        // AppConfig.getKeyY().
        FourInOneManager.TenantConfig tenantConfig = FourInOneManager.getTenantConfig();
        if (tenantConfig != null) {
            return tenantConfig.publicKey;
        } else {
            return mainCache.getString("netRSAPublicKey", AppConfig.getKeyY());
        }
    }

    public static boolean isSandboxed() {
        return false;
    }

    public static boolean checkEmulatorProps() {
        // Each of the seven Build properties adds at most one point, and the GL renderer adds ten,
        // so the score runs from 0 to 17.
        if (emulatorScore < 0) {
            int score = 0;
            String product = Build.PRODUCT;
            if (product.contains("sdk") || product.contains("Andy") || product.contains("ttVM_Hdragon") || product.contains("google_sdk")
                    || product.contains("Droid4X") || product.contains("nox") || product.contains("sdk_x86") || product.contains("sdk_google")
                    || product.contains("vbox86p")) {
                score += 1;
            }
            String manufacturer = Build.MANUFACTURER;
            if ("unknown".equals(manufacturer) || "Genymotion".equals(manufacturer) || manufacturer.contains("Andy") || manufacturer.contains("MIT")
                    || manufacturer.contains("nox") || manufacturer.contains("TiantianVM")) {
                score += 1;
            }
            String brand = Build.BRAND;
            if ("generic".equals(brand) || "generic_x86".equals(brand) || "TTVM".equals(brand) || brand.contains("Andy")) {
                score += 1;
            }
            String device = Build.DEVICE;
            if (device.contains("generic") || device.contains("generic_x86") || device.contains("Andy") || device.contains("ttVM_Hdragon")
                    || device.contains("Droid4X") || device.contains("nox") || device.contains("generic_x86_64") || device.contains("vbox86p")) {
                score += 1;
            }
            String model = Build.MODEL;
            if ("sdk".equals(model) || "google_sdk".equals(model) || model.contains("Droid4X") || model.contains("TiantianVM") || model.contains("Andy")
                    || "Android SDK built for x86_64".equals(model) || "Android SDK built for x86".equals(model)) {
                score += 1;
            }
            String hardware = Build.HARDWARE;
            if ("goldfish".equals(hardware) || "vbox86".equals(hardware) || hardware.contains("nox") || hardware.contains("ttVM_x86")) {
                score += 1;
            }
            String fingerprint = Build.FINGERPRINT;
            if (fingerprint.contains("generic/sdk/generic") || fingerprint.contains("generic_x86/sdk_x86/generic_x86") || fingerprint.contains("Andy")
                    || fingerprint.contains("ttVM_Hdragon") || fingerprint.contains("generic_x86_64") || fingerprint.contains("generic/google_sdk/generic")
                    || fingerprint.contains("vbox86p") || fingerprint.contains("generic/vbox86p/vbox86p")) {
                score += 1;
            }
            try {
                // Without a current GL context on the calling thread this returns null, which the
                // null check then treats as no match.
                String glRenderer = GLES20.glGetString(GLES20.GL_RENDERER);
                if (glRenderer != null && (glRenderer.contains("Bluestacks") || glRenderer.contains("Translator"))) {
                    score += 10;
                }
            } catch (Exception ignored) {
                Logger2.logException(ignored);
            }
            emulatorScore = score;
        }

        // Needs at least four property matches or a renderer match. Example: product "sdk_x86",
        // brand "generic", device "generic_x86" and hardware "goldfish" give 4, so true; drop the
        // hardware match and 3 gives false.
        return emulatorScore > 3;
    }

    public static boolean detectEmulator(Context context) {
        if (isEmulator == null) {
            try {
                boolean canResolveIntent;

                Intent intent = new Intent();
                intent.setData(Uri.parse("tel:123456"));
                intent.setAction(Intent.ACTION_DIAL);
                // The dial-intent result only goes into the logged event; it does not affect the
                // returned verdict.
                canResolveIntent = intent.resolveActivity(context.getPackageManager()) != null;

                // 只有隐私协议后才进行check，
                if (PermissionManager.isPrivacyAgreed()) {
                    isEmulator = checkEmulatorProps();
                }

                JSONObject object = new JSONObject();
                try {
                    object.put("canResolveIntent", canResolveIntent+"");
                    object.put("isEmulator", isEmulator+"");
                } catch (Exception e) {
                    Logger2.logException(e);
                }
                Analytics.logEvent("native", "enterForeground", object.toString());
            } catch (Exception ignore) {
                // Any exception fixes the verdict at false for the rest of the process.
                isEmulator = false;
            }
        }
        return Boolean.TRUE.equals(isEmulator);
    }

    public static boolean isRooted() {
        // Tri-state cache, so the file checks run at most once per process.
        if (rootState == 1) {
            return true;
        } else if (rootState == 0) {
            return false;
        }
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};

        try {
            for (String path : paths) {
                // Looks for an "su" file in each of five system directories; the first hit marks
                // the device as rooted.
                if (new File(path + "su").exists()) {
                    rootState = 1;
                    return true;
                }
            }
        } catch (Throwable e) {
            Logger2.logException(e);
        }
        // Also reached after a thrown error, so a failed check is cached as not rooted.
        rootState = 0;
        return false;
    }

    public static String getYyEid() {
        // 尝试读取动态服务商大院，如果没有则读取 yy_eid
        String eid = FourInOneManager.getTenantSwitchId();
        if (!TextUtils.isEmpty(eid)) {
            return eid;
        }
        // Used when there is no tenant switch id; an absent yy_eid defaults to K, which makes
        // isHostProcess hold.
        return yyCache.getString("yy_eid", AppConfig.getServerUrlK());
    }

    public static void setYyEid(String eid) {
        yyCache.putEncryptedString("yy_eid", eid);
    }

    /**
     * apply follows clear so the cleared state is written back to the store.
     */
    public static void clearCache() {
        mainCache.clear();
        // clear only marks the store; apply is what writes the emptied state back.
        mainCache.apply();
    }

    public static void clearAllCaches() {
        clearCache();
        yyCache.clear();
        yyCache.apply();
    }

    public static boolean hasServiceForUid(Context sContext, int pid) {
        ActivityManager activityManager = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans at most 200 running services and compares the argument with each entry's uid, not
        // a process id.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(200);
        if (serviceList.size() > 0) {
            for (ActivityManager.RunningServiceInfo info : serviceList) {
                if (pid == info.uid) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getVersionsJson() {
        JSONObject content = new JSONObject();

        try {
            // Keys are added in order inside one try, so a failure at any step keeps the keys
            // before it and drops the rest. The partial JSON is still returned.
            IAMapNaviService naviService = SCTXServiceManager.getService(IAMapNaviService.class);
            content.put("SCTX", SCTXConfig.getVersion());
            content.put("SCTX_BV", SCTXConfig.getBuildVersion());
            content.put("Map", MapsInitializer.getVersion());
            content.put("Navi", naviService.getVersion());
            content.put("Search", SearchUtils.getVersion());
            content.put("alipay", new PayTask(AMapAppGlobal.getTopActivity()).getVersion());
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return content.toString();
    }

    public static String getSignSalt() {
        FourInOneManager.TenantConfig tenantConfig = FourInOneManager.getTenantConfig();
        // Same precedence as getRsaPublicKey: the tenant salt, then the saved salt, then
        // AppConfig.getKeyZ().
        if (tenantConfig != null) {
            return tenantConfig.salt;
        }
        return mainCache.getString("netSignSalt", AppConfig.getKeyZ());
    }

    /** Accessibility on: set from the cloud config and from the value saved for the AJX pages. */
    public static volatile boolean accessibilityOn = false;
    /**
     * Both flags are volatile so that writes from one thread are seen by others; hasPendingScheme
     * combines them.
     */
    public static volatile boolean pendingScheme = false;
    public static volatile boolean schemeHandled = false;

    public static boolean isAccessibilityOn() {
        return accessibilityOn;
    }

    public static void setAccessibilityEnabled(boolean on) {
        // Writes the same field as setAjxAccessibility, so whichever runs last decides the value.
        accessibilityOn = on;
    }

    /** The saved "ajx_accessibility" value, loaded when the map activity starts. */
    public static void setAjxAccessibility(boolean on) {
        accessibilityOn = on;
    }

    /** The system's own accessibility (a screen reader) is on. */
    public static boolean isSystemAccessibilityOn() {
        android.view.accessibility.AccessibilityManager am = (android.view.accessibility.AccessibilityManager)
                AMapAppGlobal.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Requires both general accessibility and touch exploration; a null manager counts as off.
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    public static boolean hasPendingScheme() {
        // A scheme stays pending only until setSchemeHandled(true); resetting pendingScheme alone
        // also clears it.
        return pendingScheme && !schemeHandled;
    }

    public static void setPendingScheme(boolean pending) {
        pendingScheme = pending;
    }

    public static void setSchemeHandled(boolean handled) {
        schemeHandled = handled;
    }

    /** The installed package is the driver one (RemotePackageConfig type 1). */
    public static boolean isDriverMode() {
        // Compares the type from RemotePackageConfig with 1; any other value means not driver
        // mode.
        return com.autonavi.common.utils.RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1;
    }

    /** The build runs the SaaS engine: per-tenant bundles from the bundle manager. */
    public static boolean isSaasMode() {
        // parseBoolean is true only for "true" in any letter case, so a missing setting (null)
        // reads as false.
        return Boolean.parseBoolean(AppConfig.setting("saas_mode"));
    }

    public static boolean isNewEngine() {
        // Has no check of its own; it returns the saas_mode setting.
        return isSaasMode();
    }

    /** A customised build: it keeps its given base bundle (see FileUtils2.shouldSkipUpdate). */
    public static boolean isCustomVersion() {
        return Boolean.parseBoolean(AppConfig.setting("custom_version"));
    }

    public static boolean isUpdateDisabled() {
        // Read fresh from AppConfig on every call; nothing is cached here.
        return Boolean.parseBoolean(AppConfig.setting("update_disabled"));
    }

    /** The version of the bundle downloaded for the customised build ("" when none). */
    public static String getDownloadVersion() {
        // Returns the empty string when no downloadVersion has been saved.
        return mainCache.getString("downloadVersion", "");
    }
}
