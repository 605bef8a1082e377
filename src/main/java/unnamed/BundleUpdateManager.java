/*
 * Keeps the bookkeeping for downloadable script bundles: which bundles are installed, their base
 * and current versions, how often each may be checked, and where their files live. Startup runs
 * through start, which, unless applyBlocked is set, clears the multi set, closes open script and
 * web pages and hands the runtime a base bundle through applyBaseAjx; the runtime's change
 * callback then reaches finishStart, which reports ready or error. Update checks build request
 * parameters from the stored versions, post them to the server's update endpoint and pass the
 * answer to a BundleLoader. Finished downloads come back through onPatchesLoaded or
 * onPatchesLoadedWithMode, which update the BundleInfo records, persist them as a semicolon-joined
 * name list plus a serialized info string, and queue a delayed download-state message to the
 * script side. init must run before anything that touches context or the directories, because
 * those fields are only assigned there.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.jni.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.upgrade.NativeDownLoadPage;
import com.valdevia.webivew.page.WebViewPage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps two parallel sets of bundle state: single (legacy prefs, engineLoader) and multi
 * (AjxPrefs, bundleLoader). AccessibilityUtil.isSaasMode() picks which set applies.
 */
public class BundleUpdateManager {

    /**
     * 最近一次下载完成的资源记录(name:publishId;)
     */
    public static String publishOrderRecord = "";
    /**
     * StartCallback from the last start call; setEngineEnabled reuses it when it replays a start
     * that was held back by applyBlocked.
     */
    public StartCallback callback;
    /**
     * Receives update results from checkAjxUpdate and notifyResult; it is assigned through
     * setUpdateCallback.
     */
    public ResultCallback resultCallback;
    /**
     * Loader for the single set: checkUpdate, cancelUpdate and cancelLoading drive it, and
     * onPatchesLoaded copies its publishId into cachePublishId.
     */
    public BundleLoader engineLoader;
    /**
     * Loader for the multi set, used by checkAjxUpdate, checkAjxUpdateSilent, abortUpdate and
     * cancelUpdateAll.
     */
    public BundleLoader bundleLoader;
    /**
     * cancelUpdate and abortUpdate cancel this task and drop the reference; cancelLoading and
     * cancelUpdateAll cancel it but keep the reference.
     */
    public com.valdevia.global.Callback.CancelableTask pendingTask;
    /**
     * Assigned only by init; every prefs, asset and directory call in this class reads it.
     */
    public Context context;
    /**
     * Download directory under the app files dir, named by getDiffDirName; prepareDiffDir
     * recomputes it, clearDirs empties it, and BundleInfo dir and base paths are set from it.
     */
    File bundleDir;
    /**
     * 临时文件
     */
    public File diffTmpDir;
    /**
     * Cache-dir scratch folder for the multi set, emptied by clearCpDiffTmp; diffTmpDir is the
     * single-set counterpart.
     */
    public File cpDiffTmpDir;
    /**
     * 最后一次检查更新时间
     */
    public long lastCheckTime;
    /**
     * 当前运行时的版本号
     */
    public String engineVersion;
    /**
     * Server "ts" value from the last successful checkUpdate response.
     */
    public long serverTime;
    /**
     * Monotonic clock reading taken at the moment serverTime arrived, so the pair lets server time
     * be moved forward by SystemClock.elapsedRealtime differences.
     */
    public long serverTimeElapsed;
    /**
     * Publish id of the last single-set download that succeeded; isSamePublishId compares new
     * responses against it so a repeated publish is not processed again.
     */
    public volatile String cachePublishId;
    /**
     * Single-set records keyed by bundle name; singleBundleNames below gives their order and
     * membership, and the save routines skip any name that has no record here.
     */
    public HashMap<String, BundleInfo> singleBundles = new HashMap<>();
    public List<String> singleBundleNames = new ArrayList<>();
    /**
     * Multi-set records keyed by bundle name, paired with multiBundleNames in the same way as the
     * single set.
     */
    public HashMap<String, BundleInfo> multiBundles = new HashMap<>();
    public List<String> multiBundleNames = new ArrayList<>();
    /**
     * Set by restoreOrInitialize, initializeMultiBundles and resolveEngineBaseDir; checkUpdate and
     * checkAjxUpdate test it so the restore runs once.
     */
    public boolean initialized = false;
    public boolean loaded = false;
    /**
     * 是否跳过本地缓存
     */
    public boolean skipLocalCache = false;
    /**
     * Copied into engineReady by finishStart on a successful engine start, and reset to false at
     * the end of finishStart.
     */
    public boolean readyPending = false;
    /**
     * Set by finishStart: from readyPending on the engine path, or true on the non-engine path
     * when the base bundle was preferred.
     */
    public boolean engineReady = false;
    public boolean switching = false;
    public boolean switchPending = false;
    /**
     * Patch ids queued for applyPatches, which hands each one to AjxFileInfo.addPatchList.
     */
    public List<String> patchIds = new ArrayList<>();
    /**
     * Index-aligned with patchIds: entry i holds the requests rolled back when patch i fails to
     * apply; clearPatches empties both lists together.
     */
    public List<List<AjxRequest>> rollbackPatches = new ArrayList<>();
    /**
     * 单bundle模式基础bundle文件目录
     */
    public String baseDir = null;
    /**
     * Guard in checkUpdate; it is true only while the request parameters are being built and is
     * reset before the post or when nothing is sent.
     */
    public boolean checking = false;
    /**
     * One-shot listener: onPatchesLoaded and onPatchesLoadedWithMode notify it once and then null
     * it; cancelLoading and cancelUpdateAll drop it without notifying.
     */
    public ResultListener loadListener = null;
    /**
     * 统计会话id
     */
    public String statSessionId = "";
    /**
     * engineMode of the last start call, replayed by setEngineEnabled when a blocked start is
     * released.
     */
    public boolean engineMode = false;
    /**
     * 为true时暂不切换基础ajx，待解除后再切换
     */
    public boolean applyBlocked = false;
    /**
     * false between a start that was blocked and the moment its base bundle is applied;
     * setEngineEnabled(false) checks it to decide whether a replay is pending.
     */
    public boolean baseApplied = true;
    /**
     * fromColdNative of the last start, replayed with the pending start and passed on to
     * applyBaseAjx.
     */
    public boolean preferBase = true;
    /**
     * 下载状态到JS 10s延时定时器
     */
    public DownloadStateHandler stateHandler = new DownloadStateHandler(this);

    /**
     * Returns the single instance created eagerly when InstanceHolder loads; init(context) must
     * still be called on it before use.
     */
    public static BundleUpdateManager getInstance() {
        return BundleUpdateManager.InstanceHolder.newInstance();
    }

    /**
     * Reads a whole asset into memory in 1024-byte chunks and returns null when opening or reading
     * throws IOException or the copy runs out of memory, so every caller treats null as "asset
     * missing".
     */
    public static byte[] readAsset(Context context, String path) {
        AssetManager assets = context.getAssets();
        try {
            InputStream input = assets.open(path);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                if (read <= -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            byte[] data = output.toByteArray();
            output.close();
            input.close();
            return data;
        } catch (IOException | OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Fills "engine" and "packages" (name to {"current","base"} versions) for a single-set update
     * request; in SaaS mode the work is handed to fillMultiRequestParams and its return value is
     * ignored.
     */
    public final void fillRequestParams(Map<String, Object> params) {
        String v;
        // The engine version falls back to the asset bundle_info.json value, which is "v0011" when
        // the asset or key is missing.
        if (TextUtils.isEmpty(engineVersion)) {
            v = readEngineVersion();
        } else {
            v = engineVersion;
        }
        JSONObject pkgs = new JSONObject();
        if (AccessibilityUtil.isSaasMode()) {
            fillMultiRequestParams(params);
            return;
        }
        // With no stored bundles the request still goes out with empty packages, which checkUpdate
        // later treats as nothing to ask for.
        if (singleBundles.isEmpty() || singleBundleNames.isEmpty()) {
            params.put("engine", v);
            params.put("packages", pkgs);
            return;
        }
        // Example: names [a, b] where b has no record and a's record reports current 5 and base 3
        // gives packages {"a":{"current":5,"base":3}}; a record whose own name differs from its
        // key is skipped too.
        for (String s1 : singleBundleNames) {
            if (TextUtils.isEmpty(s1)) {
                continue;
            }
            BundleInfo bundleInfo = singleBundles.get(s1);
            if (bundleInfo != null && s1.equals(bundleInfo.name)) {
                JSONObject jSONObject0 = new JSONObject();
                try {
                    jSONObject0.put("current", bundleInfo.getCurrentVersion());
                    jSONObject0.put("base", bundleInfo.getBaseVersion());
                    pkgs.put(s1, jSONObject0);
                } catch (JSONException ex) {
                    Logger2.logException(ex);
                }
            }
        }
        // The locally resolved version is cached in the field only after the packages are built,
        // so the next call skips the asset read.
        if (TextUtils.isEmpty(engineVersion)) {
            engineVersion = v;
        }
        params.put("engine", engineVersion);
        params.put("packages", pkgs);
        //多CP模式，添加参数Tenant_id
        if (AccessibilityUtil.isSaasMode()) {
            params.put("tenantId", AccessibilityUtil.getYyEid());
        }
    }

    /**
     * Builds the multi-set request and returns true when it sent empty packages, meaning a fresh
     * or reset state; checkAjxUpdate only posts to the server in that case. Outside tenant mode
     * the empty form is chosen when no bundles are stored, the base dir fails isBundleValid, the
     * stored version mismatches or shouldSkipUpdate holds.
     */
    public final boolean fillMultiRequestParams(Map<String, Object> params) {
        String engineVersion = TextUtils.isEmpty(this.engineVersion) ? readEngineVersion() : this.engineVersion;
        boolean versionMismatch = FileUtils2.isVersionMismatch(AjxPrefs.getStoredVersion(context, AccessibilityUtil.getYyEid()));
        boolean skipUpdate = FileUtils2.shouldSkipUpdate(getBaseBundleDir());
        if (!SchemeRouter.isTenantModeOn() && (multiBundles.isEmpty() || multiBundleNames.isEmpty() || !FileUtils2.isBundleValid(getBaseBundleDir()) || versionMismatch || skipUpdate)) {
            // Only a version mismatch or a skip wipes the base dir, diff dir and multi temp dir;
            // an empty or invalid set just sends empty packages.
            if (versionMismatch || skipUpdate) clearCaches();
            params.put("engine", engineVersion);
            params.put("packages", new JSONObject());
            params.put("tenantId", AccessibilityUtil.getYyEid());
            return true;
        }
        JSONObject pkgs = new JSONObject();
        for (String s1 : multiBundleNames) {
            if (TextUtils.isEmpty(s1)) {
                continue;
            }
            BundleInfo bundleInfo = multiBundles.get(s1);
            if (bundleInfo != null && s1.equals(bundleInfo.name)) {
                JSONObject jSONObject0 = new JSONObject();
                try {
                    jSONObject0.put("current", bundleInfo.getCurrentVersion());
                    jSONObject0.put("base", bundleInfo.getBaseVersion());
                    pkgs.put(s1, jSONObject0);
                } catch (JSONException ex) {
                    Logger2.logException(ex);
                }
            }
        }
        // In this branch the field falls back to AjxPrefs' default engine version, while the
        // empty-package branch above sends the value from readEngineVersion.
        if (TextUtils.isEmpty(this.engineVersion)) {
            this.engineVersion = AjxPrefs.getDefaultEngineVersion(context);
        }
        params.put("engine", this.engineVersion);
        params.put("packages", pkgs);
        //多CP模式，添加参数Tenant_id
        params.put("tenantId", AccessibilityUtil.getYyEid());
        return false;
    }

    public List<String> getPatchIds() {
        return patchIds;
    }

    public List<List<AjxRequest>> getRollbackPatches() {
        return rollbackPatches;
    }

    /**
     * 获取差量更新目录名称
     */
    public String getDiffDirName() {
        // Relative folder name below the files dir, for example eid "e1" gives "e1/ajxdiff"; with
        // a fixed diff dir every tenant shares "ajx_diff".
        String diffDirName = AccessibilityUtil.getYyEid() + "/ajxdiff";
        return SchemeRouter.isFixedDiffDir() ? "ajx_diff" : diffDirName;
    }

    /**
     * 根据bundle名称获取全路径
     *
     * @param name name of bundle
     * @return absolute file path
     */
    public String getBundlePath(String name) {
        // Returns "" when the active set has no record or the record has no file name. Otherwise
        // it returns an absolute path under getBaseBundleDir, or, with a fixed diff dir, a
        // relative asset path such as "ajx_file_base/x.ajx" when baseDir is null.
        BundleInfo bundleInfo;
        if (AccessibilityUtil.isSaasMode()) {
            bundleInfo = multiBundles.get(name);
        } else {
            bundleInfo = singleBundles.get(name);
        }
        if (bundleInfo == null) {
            return "";
        }
        if (TextUtils.isEmpty(bundleInfo.fileName)) {
            return "";
        }
        if (!SchemeRouter.isFixedDiffDir()) {
            return getBaseBundleDir() + "/" + bundleInfo.fileName;
        }
        final StringBuilder stringBuilder = new StringBuilder();
        return stringBuilder.append(baseDir == null ? "ajx_file_base" : baseDir).append("/").append(bundleInfo.fileName).toString();
    }

    public String getBaseBundleDir() {
        // Absolute path files/<yyEid>/ajxbase; the directory is not created here, so callers that
        // list it must handle a missing folder.
        String diffDirName = context.getFilesDir() + "/" + AccessibilityUtil.getYyEid() + "/ajxbase";
        File file = new File(diffDirName);
        return file.getAbsolutePath();
    }

    /**
     * 根据bundle名称获取BundleInfo
     */
    public BundleInfo getBundle(String bundleName) {
        // Looks up the set chosen by the current mode and returns null for unknown names.
        if (AccessibilityUtil.isSaasMode()) {
            return multiBundles.get(bundleName);
        }
        return singleBundles.get(bundleName);
    }

    /**
     * 初始化下载的bundle目录
     */
    public String prepareDiffDir() {
        // Recomputes bundleDir from the current getDiffDirName result on each call, replacing the
        // value set by init, and returns its absolute path.
        String diffDirName = context.getFilesDir() + "/" + getDiffDirName();
        this.bundleDir = new File(diffDirName);
        return this.bundleDir.getAbsolutePath();
    }

    public String getDiffDirPath() {
        // Returns the last computed bundleDir without recomputing it, so it reflects the latest
        // prepareDiffDir or init.
        return bundleDir.getAbsolutePath();
    }

    public final String readEngineVersion() {
        // Reads only the bundled asset and does not store the result; missing asset, missing key
        // and JSON errors all yield "v0011".
        byte[] fileData = readAsset(this.context, "ajx_file_base/bundle_info.json");
        String engineVersion = "v0011";
        if (fileData == null) {
            return "v0011";
        }
        String dataStr = new String(fileData);
        try {
            JSONObject jSONObject1 = new JSONObject(dataStr);
            if (jSONObject1.has("engineVersion")) {
                engineVersion = jSONObject1.getString("engineVersion");
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return engineVersion;
    }

    /**
     * 初始化AJX基础目录
     */
    public String resolveEngineBaseDir() {
        // Returns the serialized bundle info for the active set. After an app version change it
        // first clears the temp dir and the extra caches, restores the stored set and merges in
        // bundle_info.json. When the stored info is still empty it rebuilds the set from scratch
        // and reads the info again.
        String multiBundleInfo;
        if (AccessibilityUtil.isSaasMode()) {
            if (isEngineVersionChanged()) {
                initialized = true;
                clearCpDiffTmp();
                AjxPrefs.setMultiBundleCache(context, "");
                AjxPrefs.setMultiBundleCacheInfo(context, "");
                restoreMultiBundles();
                loadMultiBundleInfo(context);
            }
            multiBundleInfo = AjxPrefs.getMultiBundleInfo(context);
            if (TextUtils.isEmpty(multiBundleInfo)) {
                initializeMultiBundles();
                multiBundleInfo = AjxPrefs.getMultiBundleInfo(context);
            }
        } else {
            if (isEngineVersionChanged()) {
                initialized = true;
                clearEngineDiffTmp();
                LegacyAjxPrefs.setLegacyExtraNames(context, "");
                LegacyAjxPrefs.setLegacyExtraInfo(context, "");
                restoreBundlesFromStorage();
                loadEngineBundleInfo(context);
            }
            // Evaluated as isCurrentDirUsed() || (baseDir != null && isVersionDirReset()), because
            // && binds tighter than ||.
            if (AjxInitializer.isCurrentDirUsed() || baseDir != null && AjxInitializer.isVersionDirReset()) {
                resetLocalBundles();
            }
            multiBundleInfo = LegacyAjxPrefs.getLegacyBundleInfo(context);
            if (TextUtils.isEmpty(multiBundleInfo)) {
                restoreOrInitialize();
                multiBundleInfo = LegacyAjxPrefs.getLegacyBundleInfo(context);
            }
        }
        return multiBundleInfo;
    }

    public void notifyResult() {
        // Reports result code 6 with no UpdateResult to the registered callback, if any.
        ResultCallback callback = resultCallback;
        if (callback != null) {
            callback.onUpdateResult(null, 6);
        }
    }

    public void init(Context context1) {
        // Must run first: it captures the context, derives the download and temp directories and
        // creates the two loaders; the download dir uses the eid current at this moment.
        context = context1;
        bundleDir = new File(context1.getFilesDir(), getDiffDirName());
        diffTmpDir = new File(context1.getCacheDir(), "ajx_diff_tmp");
        cpDiffTmpDir = new File(context1.getCacheDir(), "ajx_cp_diff_tmp");
        engineLoader = new BundleLoader(context1);
        bundleLoader = new BundleLoader(context1);
    }

    public final void restoreOrInitialize() {
        // Marks the manager initialized, then rebuilds from bundle_info.json only when
        // restoreBundlesFromStorage finds nothing usable, after wiping the directories and the
        // legacy prefs. In SaaS mode the parse reads the base-dir file; otherwise it reads the
        // asset.
        initialized = true;
        if (!restoreBundlesFromStorage()) {
            clearDirs();
            LegacyAjxPrefs.setLegacyBundleNames(context, "");
            LegacyAjxPrefs.setLegacyBundleInfo(context, "");
            LegacyAjxPrefs.setLegacyExtraNames(context, "");
            LegacyAjxPrefs.setLegacyExtraInfo(context, "");
            parseBundleInfo(context, AccessibilityUtil.isSaasMode());
        }
        // Re-points the base path of each single-set record at bundleDir.
        if (AccessibilityUtil.isSaasMode()) refreshLocalPaths();
    }

    public final void initializeMultiBundles() {
        // Multi-set counterpart of restoreOrInitialize; the rebuild reads the base-dir
        // bundle_info.json only in SaaS mode with switch 9 equal to 1, and the asset otherwise.
        initialized = true;
        if (!restoreMultiBundles()) {
            clearDirs();
            AjxPrefs.setMultiBundleNames(context, "");
            AjxPrefs.setMultiBundleInfo(context, "");
            AjxPrefs.setMultiBundleCache(context, "");
            AjxPrefs.setMultiBundleCacheInfo(context, "");
            parseBundleInfo(context, AccessibilityUtil.isSaasMode() && AjxPrefs.getSwitchValue(9, context) == 1);
        }
        // Every restored or rebuilt multi record gets bundleDir as its base path.
        refreshMultiLocalPaths();
    }

    /**
     * 检查应用版本是否变化
     */
    public final boolean isEngineVersionChanged() {
        // Compares the stored app version code and name with the running app's: a differing code
        // reports a change, and an equal code reports a change only when the names differ. This
        // path records the stored code under switch 2 but does not write the new version back.
        try {
            int legacyVersionCode = LegacyAjxPrefs.getLegacyVersionCode(context);
            String legacyVersionName = LegacyAjxPrefs.getLegacyVersionName(context);
            AjxPrefs.setSwitchValue(2, context, legacyVersionCode);
            int versionCode = AppInfo.getVersionCode();
            String versionName = AppInfo.getVersionName();
            if (legacyVersionCode == versionCode) {
                return !legacyVersionName.equals(versionName);
            } else {
                return true;
            }
        } catch (ClassCastException ex) {
            String legacyVersionString = LegacyAjxPrefs.getLegacyVersionString(context);
            if (legacyVersionString.contains(".")) {
                String[] array = legacyVersionString.split("\\.");
                legacyVersionString = array.length == 4 ? array[0] + array[1] + array[2] : "0";
            }
            int legacyCode = Integer.parseInt(legacyVersionString);
            AjxPrefs.setSwitchValue(3, context, legacyCode);
            int buildCode = AppInfo.getVersionCode();
            if (legacyCode == buildCode) {
                return false;
            } else {
                LegacyAjxPrefs.setLegacyVersionCode(context, buildCode);
                LegacyAjxPrefs.setLegacyVersionName(context, AppInfo.getVersionName());
                return true;
            }
        }
    }

    public boolean isEngineLoading() {
        // False before init or while the single-set loader reports no work.
        return engineLoader != null && engineLoader.isBusy();
    }

    public final void applyBaseAjx(boolean isEngine, StartCallback callback, boolean preferBase) {
        // Chooses the bundle info and base directory, then asks the runtime to switch its base
        // bundle. When the engine base dir has no bundle, or the chosen info is empty, nothing is
        // switched and the start callback is not reached.
        String bundleInfo;
        String baseDir1;
        if (isEngine) {
            // Engine path: the engineBundleInfo.json written by saveBundleInfo wins, unless
            // skipLocalCache is set or the file is empty. parseBundleInfo runs on both branches
            // and loads the base-dir bundle_info.json into the multi set.
            bundleInfo = FileUtils2.readFile(getBaseBundleDir() + "/engineBundleInfo.json");
            String defaultBundleInfo = parseBundleInfo(context, true);
            baseDir1 = getInstance().getBaseBundleDir();
            if (skipLocalCache || TextUtils.isEmpty(bundleInfo)) {
                bundleInfo = defaultBundleInfo;
            } else {
                // The stored snapshot replaces the multi info in prefs and is merged over the
                // records just parsed.
                AjxPrefs.setMultiBundleInfo(context, bundleInfo);
                BundleInfo.parseBundles(bundleInfo, multiBundles);
            }
        } else {
            // Non-engine path: assets under baseDir, with info from the bundled asset when the
            // base bundle is preferred, or from resolveEngineBaseDir otherwise.
            baseDir1 = baseDir == null ? "ajx_file_base" : baseDir;
            bundleInfo = preferBase ? parseBundleInfo(context, false) : resolveEngineBaseDir();
        }
        String currentBaseDir = baseDir1;
        String bundleInfo2 = bundleInfo;
        // Recomputing the download dir here makes the diff path passed to the runtime follow the
        // current eid.
        String diffDir = prepareDiffDir();
        if (!isEngine || FileUtils2.hasAjxBundle(getInstance().getBaseBundleDir())) {
            if (!TextUtils.isEmpty(bundleInfo2)) {
                Ajx.getInstance().changeBaseAjx(new Ajx.OnBaseAjxChangeListener() {
                    private AjxFileInfo baseAjx;

                    @Override
                    public AjxFileInfo getBaseAjx() {
                        // Built lazily once per listener so repeated calls from the runtime get
                        // the same object; the global init mode is set alongside it.
                        if (null == baseAjx) {
                            baseAjx = new AjxFileInfo(currentBaseDir, diffDir, bundleInfo2);
                            AjxFileInfo.initMode = AjxFileInfo.FILE_INIT_MODE;
                        }
                        return baseAjx;
                    }

                    @Override
                    public void onAjxChanged() {
                        // The const config is copied into mainCache before finishStart, which
                        // reads productId and eid from that cache to decide between ready and
                        // error.
                        if (isEngine) {
                            String engineJson = new String(AjxFileInfo.getFileDataByPath("path://ajx_bundle_driver_resource/saas/const/const_app.json"));
                            applyConstConfig(engineJson, "onAjxChanged");
                        }
                        if (preferBase) {
                            HotfixHelper.reset();
                        }
                        BundleUpdateManager.this.finishStart(isEngine, callback, preferBase);
                    }
                });
            }
        }
    }

    /**
     * Merges the bundle_info.json list into the single set. Listed entries become fresh records
     * with lastCheckTime 0, keeping the cached checkInterval when the file has none. Unlisted
     * cached records survive unless built in. When the file lacks a non-empty bundles array the
     * method returns before touching the set, though engineVersion may already be updated.
     */
    public final void loadEngineBundleInfo(Context context) {
        String json;
        //加载bundle_info.json的配置信息
        if (AccessibilityUtil.isSaasMode() && AjxPrefs.getSwitchValue(5, this.context) == 1) {
            json = FileUtils2.readFile(getBaseBundleDir() + "/bundle_info.json");
            if (TextUtils.isEmpty(json)) {
                return;
            }
        } else {
            byte[] arrayByte = readAsset(context, (baseDir == null ? "ajx_file_base" : baseDir) + "/bundle_info.json");
            if (arrayByte == null) {
                return;
            }
            json = new String(arrayByte);
        }
        HashMap<String, BundleInfo> newBundles = new HashMap<>();
        List<String> bundleNames = new ArrayList<>();

        try {
            JSONObject jSONObject0 = new JSONObject(json);
            if (jSONObject0.has("engineVersion")) {
                engineVersion = jSONObject0.getString("engineVersion");
            }
            if (!jSONObject0.has("bundles")) {
                return;
            }
            String bundlesStr = jSONObject0.getString("bundles");
            if (TextUtils.isEmpty(bundlesStr)) {
                return;
            }
            JSONArray arrayBundles = new JSONArray(bundlesStr);
            int sizeOfBundles = arrayBundles.length();
            if (sizeOfBundles <= 0) {
                return;
            }
            for (int k = 0; k < sizeOfBundles; ++k) {
                String string5 = arrayBundles.getString(k);
                if (TextUtils.isEmpty(string5)) {
                    continue;
                }
                JSONObject current = new JSONObject(string5);
                if (!current.has("name") || !current.has("fileName")) {
                    continue;
                }
                String bundleName = current.getString("name");
                String fileName = current.getString("fileName");
                // Entries without "env" apply to "all", and entries without an interval get -1,
                // which needsUpdateCheck treats as "do not check".
                String env = current.has("env") ? current.getString("env") : "all";
                long check = -1;
                if (current.has("checkInterval")) {
                    check = current.getLong("checkInterval");
                } else {
                    BundleInfo existing = singleBundles.get(bundleName);
                    if (existing != null) {
                        check = existing.checkInterval;
                    }
                }
                if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(bundleName)) {
                    continue;
                }
                bundleNames.add(bundleName);
                BundleInfo newBundle = new BundleInfo(bundleName, fileName, env);
                newBundle.checkInterval = check;
                newBundle.lastCheckTime = 0;
                newBundles.put(newBundle.name, newBundle);
            }
        } catch (JSONException ex) {
            Logger2.logException(ex);
        }
        BundleInfo cached;
        // Example: cached [a, b, c], file [a, d], c built in gives names [a, d, b]; a is the fresh
        // record, c is dropped, and b keeps its record with lastCheckTime 0 so it is due for a
        // check.
        for (String bundleName : singleBundleNames) {
            cached = singleBundles.get(bundleName);
            if (cached == null) {
                continue;
            }
            if (bundleNames.contains(bundleName)) {
                cached.setDirPath(bundleDir.getAbsolutePath());
            } else if (cached.isBuiltIn()) {
                cached.setDirPath(bundleDir.getAbsolutePath());
            } else {
                bundleNames.add(bundleName);
                newBundles.put(bundleName, cached);
                cached.lastCheckTime = 0;
            }
        }
        // The old list object is emptied before the new one takes its place, so any holder of the
        // old reference sees an empty list.
        singleBundleNames.clear();
        singleBundleNames = bundleNames;
        singleBundles = newBundles;
        LegacyAjxPrefs.setLegacyEngineVersion(context, engineVersion);
        saveEngineBundles();
    }

    public final void loadMultiBundleInfo(Context context) {
        JSONArray bundles;
        int length;
        String json;
        // Same merge as loadEngineBundleInfo for the multi set; here switch 6 alone selects the
        // base-dir file, with no SaaS-mode check.
        if (AjxPrefs.getSwitchValue(6, this.context) == 1) {
            json = FileUtils2.readFile(this.getBaseBundleDir() + "/bundle_info.json");
            if (TextUtils.isEmpty(json)) {
                return;
            }
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            String baseDir = this.baseDir == null ? "ajx_file_base" : this.baseDir;
            json = stringBuilder.append(baseDir).append("/bundle_info.json").toString();
            byte[] assetData = readAsset(context, json);
            if (assetData == null) {
                return;
            }
            json = new String(assetData);
        }
        HashMap<String, BundleInfo> bundleMap = new HashMap<>();
        List<String> activeBundleNames = new ArrayList<String>();
        try {
            JSONObject json2 = new JSONObject(json);
            if (json2.has("engineVersion")) {
                this.engineVersion = json2.getString("engineVersion");
            }
            if (!json2.has("bundles")) {
                return;
            }
            String bundlesStr = json2.getString("bundles");
            if (TextUtils.isEmpty(bundlesStr)) {
                return;
            }
            bundles = new JSONArray(bundlesStr);
            length = bundles.length();
            if (length <= 0) {
                return;
            }
            for (int i = 0; i < length; ++i) {
                bundlesStr = bundles.getString(i);
                if (!TextUtils.isEmpty(bundlesStr)) {
                    JSONObject jSONObject0 = new JSONObject(bundlesStr);
                    if (jSONObject0.has("name") && jSONObject0.has("fileName")) {
                        String bundleName = jSONObject0.getString("name");
                        String fileName = jSONObject0.getString("fileName");
                        String env = jSONObject0.has("env") ? jSONObject0.getString("env") : "all";
                        long checkInterval = -1;
                        if (jSONObject0.has("checkInterval")) {
                            checkInterval = jSONObject0.getLong("checkInterval");
                        } else {
                            BundleInfo bundle = this.multiBundles.get(bundleName);
                            if (bundle != null) {
                                checkInterval = bundle.checkInterval;
                            }
                        }
                        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(bundleName)) {
                            continue;
                        }
                        activeBundleNames.add(bundleName);
                        BundleInfo bundleInfo = new BundleInfo(bundleName, fileName, env);
                        bundleInfo.checkInterval = checkInterval;
                        bundleInfo.lastCheckTime = 0;
                        bundleMap.put(bundleInfo.name, bundleInfo);
                    }
                }
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        // Cached multi records not named in the file are kept with a reset check time unless built
        // in, as in the single-set merge.
        for (String bundleName : this.multiBundleNames) {
            BundleInfo cachedBundle = this.multiBundles.get(bundleName);
            if (cachedBundle == null) {
                continue;
            }
            if (activeBundleNames.contains(bundleName)) {
                cachedBundle.setDirPath(this.bundleDir.getAbsolutePath());
            } else if (cachedBundle.isBuiltIn()) {
                cachedBundle.setDirPath(this.bundleDir.getAbsolutePath());
            } else {
                activeBundleNames.add(bundleName);
                bundleMap.put(bundleName, cachedBundle);
                cachedBundle.lastCheckTime = 0;
            }
        }
        this.multiBundleNames.clear();
        this.multiBundleNames = activeBundleNames;
        this.multiBundles = bundleMap;
        AjxPrefs.setMultiEngineVersion(context, this.engineVersion);
        saveMultiBundles();
    }

    /**
     * 是否需要检查更新
     */
    public boolean needsUpdateCheck(String name) {
        // Not listed gives false; listed without a record gives true; interval 0 gives true and a
        // negative interval false. A positive interval is due once that many seconds have passed,
        // so interval 300 with the last check 200 s ago gives 200000 < 300000 and returns false.
        boolean containsName;
        BundleInfo bundle;
        if (AccessibilityUtil.isSaasMode()) {
            containsName = multiBundleNames.contains(name);
            if (!containsName) {
                return false;
            }
            bundle = multiBundles.get(name);
        } else {
            containsName = singleBundleNames.contains(name);
            if (!containsName) {
                return false;
            }
            bundle = singleBundles.get(name);
        }
        if (bundle != null) {
            long checkInterval = bundle.checkInterval;
            if (checkInterval != 0L && (checkInterval <= 0L || System.currentTimeMillis() - bundle.lastCheckTime < bundle.checkInterval * 1000L)) {
                return false;
            }
        }
        return true;
    }

    public final boolean isSamePublishId(String publishId) {
        // True only when the cloud switch is on, the id is non-empty and not the text "null", and
        // it equals cachePublishId.
        return CloudConfig.isInterceptSameAjxResponse() && !TextUtils.isEmpty(publishId) && !"null".equals(publishId) && cachePublishId.equals(publishId);
    }

    public void onPatchesLoaded(List<AjxRequest> patches) {
        // null patches mean failure (state "0") and an empty list means no resources (state "1");
        // both fall through to the failure tail that notifies the listener and saves.
        if (patches == null) {
            // 失败
            getInstance().sendStateMessage("0");
        } else if (patches.size() <= 0) {
            // 成功，但没有资源
            getInstance().sendStateMessage("1");
        }
        if (patches != null && patches.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder stringBuilder2 = new StringBuilder();
            long now = System.currentTimeMillis();

            // The rollback report runs before the records change, and it also clears the current
            // version of every named single record.
            if (CloudConfig.isAjxPatchRollbackEnabled()) reportRollbackEngine();

            // b turns true once any patch has a name; if every name is empty the listener gets
            // onFailed, though state "2" is still queued below.
            boolean b = false;
            for (AjxRequest patch : patches) {
                if (TextUtils.isEmpty(patch.name)) {
                    continue;
                }
                stringBuilder.append(patch.name);
                stringBuilder.append(":");
                // The first builder collects name:loaded version; the second collects
                // name:publishId (for example "a:p1;b:p2;"), which becomes publishOrderRecord for
                // the state message.
                stringBuilder.append(AjxFileInfo.getLoadedDiffAjxFileVersion(patch.name));
                stringBuilder.append(";");
                stringBuilder2.append(patch.name);
                stringBuilder2.append(":");
                stringBuilder2.append(patch.publishId);
                stringBuilder2.append(";");
                // A listed name with a record updates that record; a listed name without one gets
                // a new record without re-adding the name; an unlisted name gets both. A
                // checkInterval of -10000 keeps the old interval, and new records then get -1.
                if (singleBundleNames.contains(patch.name)) {
                    BundleInfo bundle = singleBundles.get(patch.name);
                    if (bundle != null) {
                        bundle.updateFile(patch.fileName, patch.md5);
                        long checkInterval = patch.checkInterval;
                        if (checkInterval != -10000) {
                            bundle.checkInterval = checkInterval;
                        }
                        bundle.lastCheckTime = now;
                    } else {
                        BundleInfo newBundle = new BundleInfo(patch.name, "", patch.env);
                        newBundle.updateFile(patch.fileName, patch.md5);
                        if (patch.checkInterval != -10000) {
                            newBundle.checkInterval = patch.checkInterval;
                        } else {
                            newBundle.checkInterval = -1L;
                        }
                        newBundle.lastCheckTime = now;
                        singleBundles.put(patch.name, newBundle);
                    }
                } else {
                    singleBundleNames.add(patch.name);
                    BundleInfo newBundle = new BundleInfo(patch.name, "", patch.env);
                    newBundle.updateFile(patch.fileName, patch.md5);
                    if (patch.checkInterval != -10000) {
                        newBundle.checkInterval = patch.checkInterval;
                    } else {
                        newBundle.checkInterval = -1L;
                    }
                    newBundle.lastCheckTime = now;
                    singleBundles.put(patch.name, newBundle);
                }
                b = true;
            }
            if (stringBuilder.length() > 0) {
                EventTracker.trackEvent(10, 0, stringBuilder.toString(), loadListener != null, statSessionId);
            }
            ResultListener listener = loadListener;
            if (listener != null) {
                if (b) {
                    listener.onSuccess();
                } else {
                    listener.onFailed();
                }
                loadListener = null;
            }
            saveEngineBundles();
            // Remembers the publish that was just applied so a repeated response is skipped by
            // checkPublishOrder.
            cachePublishId = engineLoader.publishId;
            publishOrderRecord = stringBuilder2.toString();
            // 成功，有资源下载完成
            getInstance().sendStateMessage("2");
            return;
        }
        ResultListener listener = loadListener;
        if (listener != null) {
            listener.onFailed();
            loadListener = null;
        }
        saveEngineBundles();
    }

    public void onPatchesLoadedWithMode(List<AjxRequest> patches, String status) {
        // Only status "2" sends the download state, writes the rollback report and updates
        // publishOrderRecord; other statuses update and save records silently.
        if (TextUtils.equals("2", status)) {
            if (patches == null) {
                // 失败
                getInstance().sendStateMessage("0");
            } else if (patches.size() <= 0) {
                // 成功，但没有资源
                getInstance().sendStateMessage("1");
            }
        }
        if (patches != null && patches.size() > 0) {
            if (TextUtils.equals("2", status) && CloudConfig.isAjxPatchRollbackEnabled()) {
                reportRollbackMulti();
            }
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder stringBuilder2 = new StringBuilder();
            long now = System.currentTimeMillis();
            boolean b = false;
            boolean isBaseCpMode = false;

            for (AjxRequest patch : patches) {
                if (TextUtils.isEmpty(patch.name)) {
                    continue;
                }
                // Holds the type of the last named patch only, so a list ending in a type-1 patch
                // picks the base-dir snapshot write below.
                isBaseCpMode = 1 == patch.type;
                stringBuilder.append(patch.name);
                stringBuilder.append(":");
                stringBuilder.append(AjxFileInfo.getLoadedDiffAjxFileVersion(patch.name));
                stringBuilder.append(";");
                stringBuilder2.append(patch.name);
                stringBuilder2.append(":");
                stringBuilder2.append(patch.publishId);
                stringBuilder2.append(";");
                if (multiBundleNames.contains(patch.name)) {
                    BundleInfo bundle = multiBundles.get(patch.name);
                    if (bundle != null) {
                        // shouldUseLocal decides whether the file name and md5 are recorded; in
                        // SaaS mode a type-2 patch also sets the file name directly.
                        if (FileUtils2.shouldUseLocal(patch)) {
                            bundle.updateFile(patch.fileName, patch.md5);
                        }
                        if (patch.checkInterval != -10000) {
                            bundle.checkInterval = patch.checkInterval;
                        }
                        if (AccessibilityUtil.isSaasMode() && patch.type == 2) {
                            bundle.fileName = patch.fileName;
                        }
                        bundle.lastCheckTime = now;
                    } else {
                        BundleInfo newBundle = new BundleInfo(patch.name, "", patch.env);
                        if (FileUtils2.shouldUseLocal(patch)) {
                            newBundle.updateFile(patch.fileName, patch.md5);
                        }
                        if (patch.checkInterval != -10000) {
                            newBundle.checkInterval = patch.checkInterval;
                        } else {
                            newBundle.checkInterval = -1L;
                        }
                        if (AccessibilityUtil.isSaasMode() && patch.type == 2) {
                            newBundle.fileName = patch.fileName;
                        }
                        newBundle.lastCheckTime = now;
                        multiBundles.put(patch.name, newBundle);
                    }
                } else {
                    multiBundleNames.add(patch.name);
                    BundleInfo newBundle = new BundleInfo(patch.name, AccessibilityUtil.isSaasMode() && patch.type == 2 ? patch.fileName : "", patch.env);
                    if (FileUtils2.shouldUseLocal(patch)) {
                        newBundle.updateFile(patch.fileName, patch.md5);
                    }
                    if (patch.checkInterval != -10000) {
                        newBundle.checkInterval = patch.checkInterval;
                    } else {
                        newBundle.checkInterval = -1L;
                    }
                    newBundle.lastCheckTime = now;
                    multiBundles.put(patch.name, newBundle);
                }
                b = true;
            }
            if (stringBuilder.length() > 0) {
                EventTracker.trackEvent(10, 0, stringBuilder.toString(), loadListener != null, statSessionId);
            }
            ResultListener listener = loadListener;
            if (listener != null) {
                if (b) {
                    listener.onSuccess();
                } else {
                    listener.onFailed();
                }
                loadListener = null;
            }
            // Names and info go to prefs first; then tenant mode stores a snapshot in prefs, while
            // a base-type patch rewrites engineBundleInfo.json, which applyBaseAjx prefers on the
            // next engine start.
            saveMultiBundles();
            if (!patches.isEmpty()) {
                saveBundleInfo(SchemeRouter.isTenantModeOn(), isBaseCpMode);
            }
            if (TextUtils.equals("2", status)) {
                publishOrderRecord = stringBuilder2.toString();
                // 成功，有资源下载完成
                getInstance().sendStateMessage("2");
            }
            return;
        }
        ResultListener listener = loadListener;
        if (listener != null) {
            listener.onFailed();
            loadListener = null;
        }
        saveMultiBundles();
    }

    public final void resetLocalBundles() {
        // Points single records at bundleDir, empties the single temp dir, bundleDir and the
        // mode's temp dir, then re-reads the asset bundle_info.json into the active set.
        refreshLocalPaths();
        clearEngineDiffTmp();
        clearDirs();
        parseBundleInfo(context, false);
    }

    public final void reportPublishOrder(String publishOrderRes, String type) {
        // Tracks the publish order id only when the stat switch is on and the id is neither empty
        // nor the text "null"; parse errors are logged and swallowed.
        if (!CloudConfig.isAjxPublishStatEnabled()) {
            return;
        }
        try {
            String orderId = new JSONObject(publishOrderRes).optString("publishOrderId");
            if (TextUtils.isEmpty(orderId) || "null".equals(orderId)) {
                return;
            }
            JSONObject json = new JSONObject();
            json.put("publishOrderId", orderId);
            json.put("requestMode", type);

            EventTracker.track("ajx_publish", "config_touch", json);
        } catch (Exception e) {
            Logger2.logException(e);
        }

    }

    public boolean setEngineEnabled(boolean enabled) {
        // 解除阻塞时，若有待切换的基础ajx则立即切换
        if (!enabled && !baseApplied) {
            baseApplied = true;
            resetEngineState();
            applyBaseAjx(engineMode, callback, preferBase);
        }
        applyBlocked = enabled;
        return enabled;
    }

    public void checkAjxUpdate(JsFunctionCallback callback, PageRouter2 router) {
        // Stops single-set loading first, then initializes the multi set once; the check is
        // skipped entirely while the multi loader is downloading.
        cancelLoading();
        if (!initialized) {
            initializeMultiBundles();
        }
        if (bundleLoader.isDownloading()) {
            return;
        }
        if (!TextUtils.isEmpty(AjxPrefs.getLocalBundleVersion(context))) {
            bundleLoader.scanLocalBundles();
        }
        statSessionId = EventTracker.createSessionId();

        //基于当前页面打开页面
        PageRouter2 currentPage = PageRegistry.getCurrentPage();
        // The download page opens on top of the current page, falling back to the router passed
        // in.
        PageRouter2 finalPage = currentPage != null ? currentPage : router;

        HashMap<String, Object> params = new HashMap<>();
        boolean b = fillMultiRequestParams(params);
        // Only an empty-packages request goes to the server; when bundles are already listed, the
        // page opens with only_load_no_down 2 and status 7 is stored without a request.
        if (b) {
            PageParams pageParams = new PageParams();
            pageParams.putObject("call_back_info", callback);
            pageParams.putInt("only_load_no_down", 0);
            pageParams.putInt("down_files_total", 0);
            finalPage.addPage(NativeDownLoadPage.class, pageParams);
            final HttpClient httpClient = new HttpClient(context);
            String str = AccessibilityUtil.getServerHost() + "/api/v1/common/ajx/update/web";
            ArrayList<String> list = new ArrayList<>();
            list.add("_yy_eid");
            list.add("_yy_ts");
            list.add("channel");
            httpClient.post(str, params, list, false, new HttpClient.ResponseCallback2() {
                @Override
                public void onResponse(int httpCode, int arg1, String dataRes, String arg3) {
                    if (httpCode == 200) {
                        try {
                            JSONObject datajson = new JSONObject(dataRes);
                            String jString = datajson.optString("data");
                            UpdateResult result = new UpdateResult();
                            bundleLoader.parseResponse(jString, false, result);
                            int code = result.code;
                            // In SaaS mode code 0 with a valid base bundle clears the multi set
                            // and reports 2, otherwise reports 3; a positive code reports 4 with
                            // loader timings, and other codes report nothing.
                            if (AccessibilityUtil.isSaasMode() && code == 0) {
                                boolean handled;
                                if (FileUtils2.hasAjxBundle(getBaseBundleDir()) && FileUtils2.isBundleValid(getBaseBundleDir())) {
                                    AjxPrefs.setUpdateStatus(4, context, 1);
                                    multiBundles.clear();
                                    multiBundleNames.clear();
                                    resultCallback.onUpdateResult(result, 2);
                                    handled = true;
                                } else {
                                    handled = false;
                                }
                                if (!handled) {
                                    AjxPrefs.setUpdateStatus(5, context, -1);
                                    resultCallback.onUpdateResult(result, 3);
                                }
                            } else if (code > 0) {
                                long[] timing = bundleLoader.getTimings();
                                result.elapsedFirst = timing[0];
                                result.elapsedSecond = timing[1];
                                resultCallback.onUpdateResult(result, 4);
                            }

                            JSONObject trackParams = EventTracker.buildParams(jString, true, false);
                            EventTracker.trackWithParams(16, 0, "check update for bundle update", false, statSessionId, trackParams);
                        } catch (Exception ex) {
                            Logger2.logException(ex);
                        }
                    } else {
                        // A non-200 reply stores status 6 and reports 3 with an empty result.
                        AjxPrefs.setUpdateStatus(6, context, -1);
                        resultCallback.onUpdateResult(new UpdateResult(0, 0L), 3);
                        EventTracker.trackEvent(11, -1, "check update error ", false, statSessionId);
                    }
                }
            });
        } else {
            AjxPrefs.setUpdateStatus(7, context, 1);
            PageParams pageParams = new PageParams();
            pageParams.putObject("call_back_info", callback);
            pageParams.putInt("only_load_no_down", 2);
            pageParams.putInt("down_files_total", 0);
            finalPage.addPage(NativeDownLoadPage.class, pageParams);
        }
    }

    public void checkAjxUpdateSilent(CheckCallback callback) {
        // While downloads are queued the caller gets null and pending work is cancelled instead of
        // a new check.
        if (!bundleLoader.downloadQueue.isEmpty()) {
            callback.onCheckResult(null);
            bundleLoader.cancelPending();
            return;
        }
        statSessionId = EventTracker.createSessionId();
        HttpClient client = new HttpClient(context);
        String url = AccessibilityUtil.getServerHost() + "/api/v1/common/ajx/update/web";
        HashMap<String, Object> params = new HashMap<>();
        fillMultiRequestParams(params);
        ArrayList<String> headers = new ArrayList<>();
        headers.add("_yy_eid");
        headers.add("_yy_ts");
        headers.add("channel");
        client.post(url, params, headers, false, new HttpClient.ResponseCallback2() {
            @Override
            public void onResponse(int statusCode, int errCode, String data, String traceId) {
                // Any 200 reply passes the parsed result with timings to the caller whatever its
                // code; a parse exception is only logged, so the caller gets no result.
                if (statusCode == 200) {
                    try {
                        JSONObject json = new JSONObject(data);
                        String jData = json.optString("data");
                        UpdateResult result = new UpdateResult();
                        bundleLoader.parseResponse(jData, false, result);
                        long[] timings = bundleLoader.getTimings();
                        result.elapsedFirst = timings[0];
                        result.elapsedSecond = timings[1];
                        callback.onCheckResult(result);
                        JSONObject trackParams = EventTracker.buildParams(jData, true, false);
                        EventTracker.trackWithParams(16, 0, "check update for bundle update", false, statSessionId, trackParams);
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }
                } else {
                    callback.onCheckResult(new UpdateResult(0, 0L));
                    EventTracker.trackEvent(11, -1, "check update error ", false, statSessionId);
                }
            }
        });
    }

    /**
     * 获取缓存的bundle列表和信息
     */
    public final boolean restoreMultiBundles() {
        // Appends the stored names to the current list, skipping empty pieces, so "a;;b" adds [a,
        // b]. It returns true only when names and info are both stored and at least one record was
        // parsed.
        String names = AjxPrefs.getMultiBundleNames(context);
        if (TextUtils.isEmpty(names)) {
            return false;
        }
        String[] nameArray = names.split(";");
        if (nameArray.length <= 0) {
            return false;
        }
        for (String cachedName : nameArray) {
            if (!TextUtils.isEmpty(cachedName)) {
                multiBundleNames.add(cachedName);
            }
        }
        if (multiBundleNames.isEmpty()) {
            return false;
        }
        String cachedBundles = AjxPrefs.getMultiBundleInfo(context);
        if (TextUtils.isEmpty(cachedBundles)) {
            return false;
        }
        BundleInfo.parseBundles(cachedBundles, multiBundles);
        return multiBundles.size() > 0;
    }

    /**
     * 获取缓存的bundle列表和信息，适配单bundle和多bundle的AJX
     */
    public final boolean restoreBundlesFromStorage() {
        // Mode-selecting form of restoreMultiBundles: SaaS mode restores into the multi set from
        // AjxPrefs, otherwise into the single set from LegacyAjxPrefs, with the same appending and
        // return rules.
        String storedNames;
        String[] nameArray;
        String cachedBundles;
        if (AccessibilityUtil.isSaasMode()) {
            storedNames = AjxPrefs.getMultiBundleNames(context);
            if (TextUtils.isEmpty(storedNames)) {
                return false;
            }
            nameArray = storedNames.split(";");
            if (nameArray.length <= 0) {
                return false;
            }
            for (String cachedName : nameArray) {
                if (!TextUtils.isEmpty(cachedName)) {
                    multiBundleNames.add(cachedName);
                }
            }
            if (multiBundleNames.isEmpty()) {
                return false;
            }
            cachedBundles = AjxPrefs.getMultiBundleInfo(context);
            if (TextUtils.isEmpty(cachedBundles)) {
                return false;
            }
            BundleInfo.parseBundles(cachedBundles, multiBundles);
            return multiBundles.size() > 0;
        } else {
            storedNames = LegacyAjxPrefs.getLegacyBundleNames(context);
            if (TextUtils.isEmpty(storedNames)) {
                return false;
            }
            nameArray = storedNames.split(";");
            if (nameArray.length <= 0) {
                return false;
            }
            for (String cachedName : nameArray) {
                if (!TextUtils.isEmpty(cachedName)) {
                    singleBundleNames.add(cachedName);
                }
            }
            if (singleBundleNames.isEmpty()) {
                return false;
            }
            cachedBundles = LegacyAjxPrefs.getLegacyBundleInfo(context);
            if (TextUtils.isEmpty(cachedBundles)) {
                return false;
            }
            BundleInfo.parseBundles(cachedBundles, singleBundles);
            return singleBundles.size() > 0;
        }
    }

    public final String parseBundleInfo(Context context, boolean useBaseDir) {
        // Adds each valid bundle_info.json entry to the active set, persists the names and
        // serialized info, and returns that info string. It returns null when the file, the
        // bundles key or the array is missing or empty; a JSON error midway still persists what
        // was parsed.
        String configJson;
        if (useBaseDir) {
            configJson = FileUtils2.readFile(getBaseBundleDir() + "/bundle_info.json");
            if (TextUtils.isEmpty(configJson)) {
                return null;
            }
        } else {
            StringBuilder configPath = new StringBuilder();
            String baseDir1 = baseDir == null ? "ajx_file_base" : baseDir;
            configPath.append(baseDir1).append("/bundle_info.json");
            byte[] rawData = readAsset(context, configPath.toString());
            if (rawData == null) {
                return null;
            }
            configJson = new String(rawData);
        }
        StringBuilder nameBuilder = new StringBuilder();
        try {
            JSONObject json = new JSONObject(configJson);
            if (json.has("engineVersion")) {
                engineVersion = json.getString("engineVersion");
            }
            if (!json.has("bundles")) {
                return null;
            }
            String bundlesStr = json.getString("bundles");
            if (TextUtils.isEmpty(bundlesStr)) {
                return null;
            }
            JSONArray bundles = new JSONArray(bundlesStr);
            int length = bundles.length();
            if (length <= 0) {
                return null;
            }
            for (int i = 0; i < length; ++i) {
                String bundleJson = bundles.getString(i);
                if (TextUtils.isEmpty(bundleJson)) {
                    continue;
                }
                JSONObject bundleObj = new JSONObject(bundleJson);
                if (!bundleObj.has("name") || !bundleObj.has("fileName")) {
                    continue;
                }
                String bundleName = bundleObj.getString("name");
                String fileName = bundleObj.getString("fileName");
                String env = bundleObj.has("env") ? bundleObj.getString("env") : "all";
                long checkInterval = -1;
                if (bundleObj.has("checkInterval")) {
                    checkInterval = bundleObj.getLong("checkInterval");
                }
                if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(bundleName)) {
                    continue;
                }
                //拼接bundle
                if (nameBuilder.length() <= 0) {
                    nameBuilder.append(bundleName);
                } else {
                    nameBuilder.append(";").append(bundleName);
                }
                if (AccessibilityUtil.isSaasMode()) {
                    multiBundleNames.add(bundleName);
                } else {
                    singleBundleNames.add(bundleName);
                }
                BundleInfo bundleInfo = new BundleInfo(bundleName, fileName, env);
                bundleInfo.checkInterval = checkInterval;
                bundleInfo.lastCheckTime = 0;
                if (AccessibilityUtil.isSaasMode()) {
                    multiBundles.put(bundleInfo.name, bundleInfo);
                } else {
                    singleBundles.put(bundleInfo.name, bundleInfo);
                }
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        String names;
        if (nameBuilder.length() > 0) {
            names = nameBuilder.toString().trim();
            if (AccessibilityUtil.isSaasMode()) {
                AjxPrefs.setMultiBundleNames(context, names);
            } else {
                LegacyAjxPrefs.setLegacyBundleNames(context, names);
            }
        }
        String cachedSnapshot;
        if (AccessibilityUtil.isSaasMode()) {
            // Tenant mode reading the asset replaces the parsed multi set with the stored snapshot
            // when it contains the current version; the names then come from HashMap key order,
            // not from the file's order.
            if (SchemeRouter.isTenantModeOn() && !useBaseDir) {
                cachedSnapshot = AjxPrefs.getMultiBundleSnapshot(context);
                boolean hasVersion = FileUtils2.containsCurrentVersion(cachedSnapshot);
                if (!TextUtils.isEmpty(cachedSnapshot) && hasVersion) {
                    multiBundles.clear();
                    BundleInfo.parseBundles(cachedSnapshot, multiBundles);
                    multiBundleNames = new ArrayList<>(multiBundles.keySet());
                    StringBuilder snapshotBuilder = new StringBuilder();
                    for (String cachedName : multiBundleNames) {
                        if (snapshotBuilder.length() <= 0) {
                            snapshotBuilder.append(cachedName);
                        } else {
                            snapshotBuilder.append(";").append(cachedName);
                        }
                    }
                    if (snapshotBuilder.length() > 0) {
                        names = snapshotBuilder.toString().trim();
                        AjxPrefs.setMultiBundleNames(context, names);
                    }
                } else {
                    cachedSnapshot = BundleInfo.joinBundleNames(multiBundleNames, multiBundles);
                }
            } else {
                cachedSnapshot = BundleInfo.joinBundleNames(multiBundleNames, multiBundles);
            }
            AjxPrefs.setMultiBundleInfo(context, cachedSnapshot);
            AjxPrefs.setMultiEngineVersion(context, engineVersion);
        } else {
            cachedSnapshot = BundleInfo.joinBundleNames(singleBundleNames, singleBundles);
            LegacyAjxPrefs.setLegacyBundleInfo(context, cachedSnapshot);
            LegacyAjxPrefs.setLegacyEngineVersion(context, engineVersion);
        }
        return cachedSnapshot;
    }

    public void applyConstConfig(String initJsStr, String changeType) {
        // Copies ten fields from the const config into mainCache; optString yields "" for a
        // missing key, so absent fields overwrite earlier values with empty strings. The
        // "schemeProtocol" value is stored under "scheme".
        PrefsStore cfg = AccessibilityUtil.mainCache;
        Analytics.track("native", "oneAPP", changeType + " switchFlag:" + AjxPrefs.getSwitchFlag(context));
        if (!TextUtils.isEmpty(initJsStr)) {
            try {
                JSONObject initJson = new JSONObject(initJsStr);
                String productId = initJson.optString("productId");
                String netRSAPublicKey = initJson.optString("netRSAPublicKey");
                String netSignSalt = initJson.optString("netSignSalt");
                String eid = initJson.optString("eid");
                String ename = initJson.optString("ename");
                String serverHost = initJson.optString("serverHost");
                String h5Host = initJson.optString("h5Host");
                String connectionHost = initJson.optString("connectionHost");
                String name = initJson.optString("name");
                String schemeProtocol = initJson.optString("schemeProtocol");

                cfg.putString("scheme", schemeProtocol);
                cfg.putString("productId", productId);
                cfg.putString("netRSAPublicKey", netRSAPublicKey);
                cfg.putString("netSignSalt", netSignSalt);
                cfg.putString("eid", eid);
                cfg.putString("ename", ename);
                cfg.putString("serverHost", serverHost);
                cfg.putString("h5Host", h5Host);
                cfg.putString("connectionHost", connectionHost);
                cfg.putString("name", name);

                Analytics.track("native", "oneAPP", "HeaderEid: " + AccessibilityUtil.getEid());
            } catch (JSONException e) {
                Logger2.logException(e);
            }

        }
    }

    /**
     * 上报单CP回滚时，资源包的基础包和当前包
     */
    public final void reportRollbackEngine() {
        // Reports each named single record as name:base,current; (for example "a:3,5;") and clears
        // its current version as a side effect.
        Map<String, String> event = new ArrayMap<>();
        event.put("action", "before_rollback_bundleInfo");
        event.put("isMultiCP", "false");
        StringBuilder bundleInfo = new StringBuilder();
        for (String bundle : singleBundleNames) {
            BundleInfo bundleData = singleBundles.get(bundle);
            if (bundleData != null && !TextUtils.isEmpty(bundleData.name)) {
                bundleInfo.append(bundleData.name).append(":").append(bundleData.getBaseVersion()).append(",")
                        .append(bundleData.getCurrentVersion()).append(";");
                bundleData.clearCurrent();
            }
        }
        event.put("bundleInfo", bundleInfo.toString());
        Analytics.track("native", "ajx_patch_rollback", event);
    }

    public void cancelUpdate() {
        // Cancels every single-set load and the pending task, then persists the single set, or the
        // multi set in SaaS mode.
        engineLoader.cancelAll();
        com.valdevia.global.Callback.CancelableTask task = this.pendingTask;
        if (task != null && !task.isCancelled()) {
            this.pendingTask.cancel();
            this.pendingTask = null;
        }
        saveEngineBundles();
    }

    /**
     * 上报多CP回滚时，资源包的基础包和当前包
     */
    public final void reportRollbackMulti() {
        // Multi-set counterpart of reportRollbackEngine, with the same format and the same
        // clearing of current versions.
        Map<String, String> event = new ArrayMap<>();
        event.put("action", "before_rollback_bundleInfo");
        event.put("isMultiCP", "true");
        StringBuilder stringBuilder = new StringBuilder();
        for (String name : multiBundleNames) {
            BundleInfo bundle = multiBundles.get(name);
            if (bundle == null || TextUtils.isEmpty(bundle.name)) {
                continue;
            }
            stringBuilder.append(bundle.name).append(":").append(bundle.getBaseVersion()).append(",")
                    .append(bundle.getCurrentVersion()).append(";");
            bundle.clearCurrent();
        }
        event.put("bundleInfo", stringBuilder.toString());
        Analytics.track("native", "ajx_patch_rollback", event);
    }

    public void abortUpdate() {
        // Cancels queued multi-set work and the pending task, then persists the multi set.
        bundleLoader.cancelQueued();
        com.valdevia.global.Callback.CancelableTask task = this.pendingTask;
        if (task != null && !task.isCancelled()) {
            this.pendingTask.cancel();
            this.pendingTask = null;
        }
        saveMultiBundles();
    }

    public final boolean checkPublishOrder(String publishRes) {
        // Returns true only for a repeat of cachePublishId, tracking a same-id event. Every other
        // outcome tracks a diff-id event and returns false, including a parse error; empty input
        // returns false before any tracking.
        String orderId = "";
        try {
            if (TextUtils.isEmpty(publishRes)) {
                return false;
            }
            orderId = new JSONObject(publishRes).optString("publishOrderId");
            if (isSamePublishId(orderId)) {
                try {
                    JSONObject event = new JSONObject();
                    event.put("type", "same_publishID");
                    event.put("publishId", orderId);

                    Analytics.track("native", "ajxUpdate", event.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }

                return true;
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        try {
            JSONObject event = new JSONObject();
            event.put("type", "diff_publishID");
            event.put("newPublishId", orderId);
            event.put("cachePublishId", cachePublishId);

            Analytics.track("native", "ajxUpdate", event.toString());
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return false;
    }

    public void cancelLoading() {
        // Stops single-set downloading and drops the listener without notifying it; the cancelled
        // task reference stays set.
        EventTracker.trackEvent(13, 0, "web ajx loading cancel", true, statSessionId);
        loadListener = null;
        engineLoader.cancelDownload();
        com.valdevia.global.Callback.CancelableTask task = this.pendingTask;
        if (task != null && !task.isCancelled()) {
            this.pendingTask.cancel();
        }
    }

    public final void saveBundleInfo(boolean multiMode, boolean extraInfo) {
        // Tenant mode keeps the multi info as a prefs snapshot; otherwise it is written to the
        // base dir only for base-type patches.
        String bundleInfo = BundleInfo.joinBundleNames(multiBundleNames, multiBundles);
        if (multiMode) {
            AjxPrefs.setMultiBundleSnapshot(context, bundleInfo);
        } else if (extraInfo) {
            FileUtils2.writeFile(bundleInfo, getBaseBundleDir() + "/engineBundleInfo.json");
        }
    }

    public void cancelUpdateAll() {
        // Stops the multi loader entirely and drops the listener without notifying it.
        EventTracker.trackEvent(13, 0, "web ajx loading cancel", true, statSessionId);
        loadListener = null;
        bundleLoader.setRunning(false);
        bundleLoader.stopAll();
        com.valdevia.global.Callback.CancelableTask task = this.pendingTask;
        if (task != null && !task.isCancelled()) {
            this.pendingTask.cancel();
        }
    }

    public final void saveEngineBundles() {
        // Stores names that have records, so names [a, b, c] with b missing store "a;c", then
        // stores the serialized info; SaaS mode saves the multi set instead.
        if (AccessibilityUtil.isSaasMode()) {
            saveMultiBundles();
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (String name : singleBundleNames) {
                BundleInfo bundleInfo = singleBundles.get(name);
                if (bundleInfo == null) {
                    continue;
                }
                if (stringBuilder.length() <= 0) {
                    stringBuilder.append(name);
                } else {
                    stringBuilder.append(";").append(name);
                }
            }
            //存储bundle名称
            String bundleNames = stringBuilder.toString().trim();
            LegacyAjxPrefs.setLegacyBundleNames(context, bundleNames);

            //存储bundle的version等信息
            String cacheData = BundleInfo.joinBundleNames(singleBundleNames, singleBundles);
            LegacyAjxPrefs.setLegacyBundleInfo(context, cacheData);
        }
    }

    public void checkUpdate(String mode) {
        // Mode "2" within cacheTimeout of the last check sends no request and only scans local
        // bundles when idle; lastCheckTime starts at 0, so the first call always passes this
        // throttle.
        if (!initialized) {
            restoreOrInitialize();
        }
        // 距上次检查时间过短时不请求，只扫描本地资源
        if (System.currentTimeMillis() - lastCheckTime < CloudConfig.getAjxUpdateConfig().cacheTimeout && TextUtils.equals("2", mode)) {
            if (!engineLoader.isBusy() && !checking && !TextUtils.isEmpty(LegacyAjxPrefs.getLegacyLocalBundleVersion(context))) {
                engineLoader.scanLegacyLocalBundles();
            }
            return;
        }
        if (!checking && !engineLoader.isBusy()) {
            statSessionId = EventTracker.createSessionId();
            checking = true;
            // The check time is recorded before any request, so an empty-packages attempt still
            // restarts the throttle window.
            lastCheckTime = System.currentTimeMillis();
            HttpClient httpClient = new HttpClient(context);
            String url = AccessibilityUtil.getServerHost() + "/api/v1/common/ajx/update/web";
            HashMap<String, Object> params = new HashMap<>();
            fillRequestParams(params);
            if (FourInOneManager.getTenantConfig() != null) {
                params.put("forceOneApp", "1");
            }
            JSONObject packages = (JSONObject) params.get("packages");
            // Empty packages mean no installed bundles to report; the request is skipped and state
            // "1" is queued instead.
            if (packages != null && packages != JSONObject.NULL && !"{}".equals(packages.toString())) {
                ArrayList<String> headers = new ArrayList<>();
                headers.add("_yy_eid");
                headers.add("_yy_ts");
                headers.add("channel");
                checking = false;
                httpClient.post(url, params, headers, false, new HttpClient.ResponseCallback2() {
                    @Override
                    public void onResponse(int httpCode, int errCode, String data, String traceId) {
                        if (httpCode == 200) {
                            try {
                                JSONObject json = new JSONObject(data);
                                // A repeated publish id stops here without handing the data to the
                                // loader or sending any state message.
                                serverTime = json.optLong("ts");
                                serverTimeElapsed = SystemClock.elapsedRealtime();
                                String publishRes = json.optString("data");
                                if (!checkPublishOrder(publishRes)) {
                                    engineLoader.handleUpdateResponse(publishRes, false);
                                    JSONObject trackParams = EventTracker.buildParams(publishRes, true, false);
                                    EventTracker.trackWithParams(16, 0, "check update for bundle update", false, statSessionId, trackParams);
                                    reportPublishOrder(publishRes, mode);
                                }
                            } catch (Exception e) {
                                sendStateMessage("1");
                            }
                        } else {
                            sendStateMessage("1");
                            EventTracker.trackEvent(11, -1, "check update error ", false, statSessionId);
                        }
                    }
                });
                return;
            }
            checking = false;
            sendStateMessage("1");
        }
    }

    public final void saveMultiBundles() {
        // Multi-set counterpart of saveEngineBundles: only names with records are stored, then the
        // serialized info.
        StringBuilder stringBuilder = new StringBuilder();
        for (String name : multiBundleNames) {
            BundleInfo bundleInfo = multiBundles.get(name);
            if (bundleInfo == null) {
                continue;
            }
            if (stringBuilder.length() <= 0) {
                stringBuilder.append(name);
            } else {
                stringBuilder.append(";").append(name);
            }
        }
        //存储bundle名称
        String bundleNames = stringBuilder.toString().trim();
        AjxPrefs.setMultiBundleNames(context, bundleNames);

        //存储bundle的version等信息
        String cacheData = BundleInfo.joinBundleNames(multiBundleNames, multiBundles);
        AjxPrefs.setMultiBundleInfo(context, cacheData);
    }

    public void clearPatches() {
        patchIds.clear();
        rollbackPatches.clear();
    }

    public void setBaseDir(String baseDir) {
        // Asset reads and fixed-dir bundle paths use this folder; null means "ajx_file_base".
        this.baseDir = baseDir;
    }

    public final void clearDirs() {
        // Deletes the contents of bundleDir but not the folder itself, then empties the temp dir
        // of the current mode; a missing folder lists as null and is skipped.
        File[] files = bundleDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    FileUtils3.deleteFile(file);
                } else if (file.isDirectory()) {
                    FileUtil2.clearDirectory(file);
                }
            }
        }

        if (AccessibilityUtil.isSaasMode()) {
            clearCpDiffTmp();
        } else {
            clearEngineDiffTmp();
        }
    }

    public void setUpdateCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    public final void clearCaches() {
        // Empties the base dir, the download dir and the multi temp dir.
        File[] files = new File(getBaseBundleDir()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    FileUtils3.deleteFile(file);
                } else if (file.isDirectory()) {
                    FileUtil2.clearDirectory(file);
                }
            }
        }
        File[] diffFiles = new File(getDiffDirPath()).listFiles();
        if (diffFiles != null) {
            for (File file : diffFiles) {
                if (file.isFile()) {
                    FileUtils3.deleteFile(file);
                } else if (file.isDirectory()) {
                    FileUtil2.clearDirectory(file);
                }
            }
        }
        clearCpDiffTmp();
    }

    public final void finishStart(boolean isEngine, StartCallback callback, boolean useBase) {
        // Engine starts need a productId in mainCache and an eid equal to getYyEid; a missing
        // productId returns early with status 8, and an eid mismatch reports error 9 but still
        // reaches the reset and tracking below.
        if (isEngine) {
            PrefsStore cfg = AccessibilityUtil.mainCache;
            if (TextUtils.isEmpty(cfg.getString("productId", ""))) {
                AjxPrefs.setUpdateStatus(8, context, -1);
                callback.onError();
                return;
            }
            ProductHelper.setProductId(cfg.getString("productId", ""));
            if (!TextUtils.equals(AccessibilityUtil.getYyEid(), cfg.getString("eid", ""))) {
                AjxPrefs.setUpdateStatus(9, context, -1);
                callback.onError();
            } else {
                // engineReady takes the value of readyPending, which is always reset to false
                // afterwards.
                this.engineReady = this.readyPending;
                callback.onReady();
                AjxPrefs.setStartDone(context, true);
                String appId = AppConstants.appId;
                AppInfo.setAppIdentity(appId, appId);
                SessionManager.getInstance().setSessionActive(false);
            }
        } else {
            callback.onReady();
            // In the non-engine path, engineReady and start-done are set only when the base bundle was
            // preferred.
            if (useBase) {
                this.engineReady = true;
                AjxPrefs.setStartDone(context, true);
            }
            String appId = AppConstants.appId;
            AppInfo.setAppIdentity(appId, appId);
        }
        // Runs after ready and after an eid mismatch, but not after a missing productId.
        this.readyPending = false;
        JSONObject json = new JSONObject();
        try {
            json.put("type", isEngine);
            json.put("switchFlag", AjxPrefs.getSwitchFlag(context));
            json.put("headerid", AccessibilityUtil.getEid());
            json.put("yyEid", AccessibilityUtil.getYyEid());
        } catch (JSONException ex) {
            Logger2.logException(ex);
        }
        Analytics.track("native", "oneAPP", "startDone: " + json.toString());
    }

    public final void refreshLocalPaths() {
        // Single-set records only; multi records are handled by refreshMultiLocalPaths.
        BundleInfo bundleInfo;
        for (String bundleName : singleBundleNames) {
            bundleInfo = singleBundles.get(bundleName);
            if (bundleInfo == null) {
                continue;
            }
            bundleInfo.setBasePath(bundleDir.getAbsolutePath());
        }
    }

    //热生效
    public void applyPatches() {
        // Each patch id goes to the runtime, and the returned parcel is rewound before its success
        // flag is read. A failed patch rolls back the requests stored at the same index, using the
        // mode's rollback. Both lists are cleared afterwards whatever the outcome.
        if (patchIds == null || patchIds.isEmpty()) {
            return;
        }
        for (int i = 0; i < patchIds.size(); i++) {
            Parcel parcel = AjxFileInfo.addPatchList(patchIds.get(i));
            parcel.reset();
            boolean applied = parcel.readBoolean();
            Analytics.track("native", "ajx_effect", "热生效资源追加执行状态: " + (applied ? "成功" : "失败"));
            if (!applied) {
                if (rollbackPatches != null && !rollbackPatches.isEmpty() && rollbackPatches.get(i) != null && !rollbackPatches.get(i).isEmpty()) {
                    List<AjxRequest> list = rollbackPatches.get(i);
                    for (AjxRequest rollback : list) {
                        if (AccessibilityUtil.isSaasMode()) {
                            rollback.rollbackMulti();
                        } else {
                            rollback.rollbackSingle();
                        }
                    }
                }
            }
        }
        clearPatches();
    }

    public final void refreshMultiLocalPaths() {
        BundleInfo bundleInfo;
        for (String bundleName : multiBundleNames) {
            bundleInfo = multiBundles.get(bundleName);
            if (bundleInfo == null) {
                continue;
            }
            bundleInfo.setBasePath(bundleDir.getAbsolutePath());
        }
    }

    public void updateEngineCheckInterval(AjxRequest request) {
        // Ignores null, unnamed and -10000 requests, and names with no single record; otherwise
        // copies the interval over.
        if (request == null) {
            return;
        }
        if (TextUtils.isEmpty(request.name)) {
            return;
        }
        if (request.checkInterval == -10000) {
            return;
        }
        BundleInfo bundleInfo = singleBundles.get(request.name);
        if (bundleInfo != null) {
            bundleInfo.checkInterval = request.checkInterval;
        }
    }

    public final void clearCpDiffTmp() {
        // Empties the multi temp dir; a missing folder lists as null and nothing happens.
        File[] files = cpDiffTmpDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    FileUtils3.deleteFile(file);
                } else if (file.isDirectory()) {
                    FileUtil2.clearDirectory(file);
                }
            }
        }
    }

    public void updateMultiCheckInterval(AjxRequest request) {
        // Multi-set counterpart of updateEngineCheckInterval with the same ignore rules.
        if (request == null) {
            return;
        }
        if (TextUtils.isEmpty(request.name)) {
            return;
        }
        if (request.checkInterval == -10000) {
            return;
        }
        BundleInfo bundleInfo = multiBundles.get(request.name);
        if (bundleInfo != null) {
            bundleInfo.checkInterval = request.checkInterval;
        }
    }

    public final void clearEngineDiffTmp() {
        // Empties the single temp dir; a missing folder lists as null and nothing happens.
        File[] files = diffTmpDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    FileUtils3.deleteFile(file);
                } else if (file.isDirectory()) {
                    FileUtil2.clearDirectory(file);
                }
            }
        }
    }

    /**
     * 清空多bundle信息并关闭当前ajx页面
     */
    public final void resetEngineState() {
        // Clears the in-memory multi set but not its prefs, then sends OK and finishes each script
        // or web page in the stack.
        multiBundleNames.clear();
        multiBundles.clear();
        List<PageEntry> bundles = PageRegistry.getPageStack();
        if (bundles == null) {
            return;
        }
        if (bundles.isEmpty()) {
            return;
        }
        for (int i = 0; i < bundles.size(); i++) {
            Page2 page = PageRegistry.getPageAt(i);
            if (page instanceof Ajx3Page) {
                page.dispatchEvent(PageEvents.Event.OK, null);
                page.finish();
            } else if (page instanceof WebViewPage) {
                page.dispatchEvent(PageEvents.Event.OK, null);
                page.finish();
            }
        }
    }

    public void startWithCallback(boolean skipLocal, boolean isEngine, StartCallback callback) {
        // Drops single-set loading and the listener before starting, and always starts with the
        // base bundle preferred.
        cancelLoading();
        start(skipLocal, isEngine, callback, true);
    }

    /**
     * 初始化框架加载时的回调
     *
     * @param callback Callback
     */
    public void start(boolean onlyBase, boolean engineMode, StartCallback callback, boolean fromColdNative) {
        // Records every argument so a start blocked by applyBlocked can be replayed later by
        // setEngineEnabled(false); non-engine starts refresh the current directory first.
        if (!engineMode) {
            AjxInitializer.updateCurrentDirectory(context);
        }
        this.baseApplied = false;
        this.preferBase = fromColdNative;
        this.engineMode = engineMode;
        this.callback = callback;
        this.skipLocalCache = onlyBase;
        if (!applyBlocked) {
            this.baseApplied = true;
            resetEngineState();
            applyBaseAjx(engineMode, callback, fromColdNative);
        }
    }

    public void sendStateMessage(String type) {
        // Each call queues its own message, delivered after 10 s; several calls within that time
        // are all delivered, in order.
        Message msg = this.stateHandler.obtainMessage();
        msg.what = 1;
        msg.obj = type;
        stateHandler.sendMessageDelayed(msg, 10000L);
    }

    /**
     * Posts {"type","downloadVersion"} to the script module "download_patch_state" on the looper
     * of the thread that first created the singleton, and also tracks state "2".
     */
    public static class DownloadStateHandler extends Handler {
        public DownloadStateHandler(BundleUpdateManager bundleUpdateManager) {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            try {
                JSONObject jSONObject0 = new JSONObject();
                jSONObject0.put("type", msg.obj.toString());
                jSONObject0.put("downloadVersion", BundleUpdateManager.publishOrderRecord);
                if (TextUtils.equals("2", msg.obj.toString()))
                    Analytics.track("native", "ajx_effect", "资源下载完成状态已同步ajx: " + msg.obj.toString());
                Ajx.getInstance().postModuleMessageToAjx("download_patch_state", jSONObject0.toString());
            } catch (JSONException ex) {
                Logger2.logException(ex);
            }
        }
    }

    /**
     * 资源包更新回调
     */
    public interface ResultCallback {
        /**
         * Codes raised by this class: 2 and 3 from checkAjxUpdate's SaaS code-0 branch (3 also on
         * HTTP failure), 4 for a positive result code, and 6 with null info from notifyResult.
         */
        void onUpdateResult(UpdateResult updateInfo, int errorCode);
    }

    public interface StartCallback {
        /**
         * finishStart calls onReady or onError once per applied base bundle.
         */
        void onReady();

        void onError();
    }

    public interface CheckCallback {
        /**
         * Receives null when downloads were still queued, and an empty result on HTTP failure.
         */
        void onCheckResult(UpdateResult response);
    }

    public interface ResultListener {
        /**
         * Notified at most once per load by the patch handlers, which then drop it.
         */
        void onSuccess();

        void onFailed();
    }

    public static class InstanceHolder {

        /**
         * Created eagerly when the holder class first loads; newInstance returns this same object
         * on every call.
         */
        public static final BundleUpdateManager INSTANCE = new BundleUpdateManager();

        public static BundleUpdateManager newInstance() {
            return INSTANCE;
        }
    }
}
