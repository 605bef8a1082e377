/*
 * Asks the server which H5 offline packages have new versions and schedules their updates.
 * requestVersions posts app, tenant, device and installed-version parameters. Its response
 * callback parses the data array into H5Version objects and passes them to applyUpdates, which
 * runs under DataCleaner's lock and sends each version needing work through saveVersion to an
 * OfflineUpdateTask on TaskExecutor. The result then goes to UpdateCallback. An HTTP, body or
 * parse failure reports success false with a null list.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valdevia.global.AMapAppGlobal;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;

import org.json.JSONArray;
import org.json.JSONObject;

public class H5UpdateChecker {

    /**
     * Only ever set, to true, by saveVersion; it is reported to the callback as hasNewVersion.
     */
    public boolean hasUpdate;
    /**
     * Cleared after the first dispatch, so each checker reports at most one result.
     */
    public UpdateCallback callback;
    public OfflineUpdateTask.UpdateListener progressListener;

    public H5UpdateChecker(UpdateCallback callback) {
        this.callback = callback;
    }

    public final void notifyEmpty() {
        dispatchResult(false, null);
    }

    /**
     * Any later call finds callback null and does nothing.
     */
    public final void dispatchResult(boolean success, List<H5Version> versions) {
        if (callback != null) {
            callback.onResult(hasUpdate, success, versions);
            this.callback = null;
        }
    }

    /**
     * Reuses a task already in DataCleaner's map under the URL-derived key by giving it the
     * version as pending; otherwise it builds a new task. Either way the task is executed again.
     */
    public final void saveVersion(H5Version version) {
        String key = DataCleaner.getTaskKey(version.getUrl());
        OfflineUpdateTask task = (OfflineUpdateTask) DataCleaner.getTaskMap().get(key);
        if (task == null) {
            task = new OfflineUpdateTask(version);
        } else {
            task.setPending(version);
        }
        if (progressListener != null) {
            task.setListener(progressListener);
        }
        hasUpdate = true;
        TaskExecutor.getInstance().execute(task);
    }

    public void checkUpdate() {
        requestVersions(null);
    }

    public void requestVersions(@Nullable Map<String, Object> params) {
        String url = AccessibilityUtil.getServerHost() + "/h5/v1/admin/versionAcquire";
        HashMap<String, Object> paramMap = new HashMap<>();
        // If gathering a parameter throws, the error is logged and the request still goes out with
        // whatever was put before it.
        try {
            paramMap.put("appBusiness", DataCleaner.getAppBusiness());
            paramMap.put("tenant", AppConfig.getTenant());
            paramMap.put("device", DeviceInfo.getDeviceInfo());
            paramMap.put("versionInfos", RecordStore.getInstance().getParams());
            paramMap.put("attachApp", 1);
            // Caller parameters go in last, so a key they share with the defaults replaces the
            // default value.
            if (params != null && params.size() > 0) {
                paramMap.putAll(params);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

        ArrayList<String> headerKeys = new ArrayList<>();
        headerKeys.add("channel");
        headerKeys.add("_yy_eid");
        HttpClient httpClient = new HttpClient(AMapAppGlobal.getApplication());
        httpClient.request(url, paramMap, headerKeys, true, new HttpClient.ResponseCallback2() {
            @Override
            public void onResponse(int code, int requestType, String desc, String headers) {
                // Any status other than 200 counts as a failure, whatever the body says.
                if (code != HttpURLConnection.HTTP_OK) {
                    StatLogger.logEvent("h5_offline_update", "update_req_fail", "检查更新失败 reason: " + desc);
                    notifyFailure(H5UpdateChecker.this);
                } else {
                    StatLogger.logEvent("h5_offline_update", "update_req_succ", desc);
                    if (TextUtils.isEmpty(desc)) {
                        notifyFailure(H5UpdateChecker.this);
                        return;
                    }
                    try {
                        JSONObject objBody = new JSONObject(desc);
                        // A missing code field reads as 0 and is treated like any other code
                        // besides 1: a failure.
                        if (objBody.optInt("code") != 1) {
                            notifyFailure(H5UpdateChecker.this);
                            return;
                        }
                        JSONArray array = objBody.optJSONArray("data");
                        // No data array, or an empty one, is a successful check with an empty list
                        // and no tasks scheduled.
                        if (array == null || array.length() == 0) {
                            notifyResult(H5UpdateChecker.this, true, new ArrayList<>());
                            return;
                        }
                        List<H5Version> versions = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // An entry that is not an object gives null here; the resulting
                            // exception lands in the catch below and fails the whole check.
                            JSONObject obj = array.optJSONObject(i);
                            String h5Name = obj.optString("h5Name");
                            int h5Id = obj.optInt("h5Id");
                            String version = obj.optString("version", "");
                            String pkgUrl = obj.optString("url");
                            String checkCode = obj.optString("checkCode");
                            long createTime = obj.optLong("createTime");
                            String sourceUrl = obj.optString("sourceUrl");
                            // A missing actionCode reads as 0, which sends the version down the
                            // installed-name branch of applyUpdates.
                            int actionCode = obj.optInt("actionCode");
                            versions.add(new H5Version(h5Name, h5Id, version, pkgUrl, sourceUrl, checkCode, actionCode, createTime));
                        }
                        // If the lock is busy, applyUpdates skips every version and returns false,
                        // which is ignored: the list is still reported as a success.
                        applyListUpdates(H5UpdateChecker.this, versions);
                        notifyResult(H5UpdateChecker.this, true, versions);
                    } catch (Exception e) {
                        Logger2.logException(e);
                        notifyFailure(H5UpdateChecker.this);
                    }
                }
            }
        });
    }

    public void setProgressListener(OfflineUpdateTask.UpdateListener listener) {
        this.progressListener = listener;
    }

    /**
     * tryLock never blocks; the return value says whether the versions were processed at all.
     */
    public final boolean applyUpdates(List<H5Version> versions) {
        Lock lock = DataCleaner.getLock();
        if (lock.tryLock()) {
            try {
                for (H5Version version : versions) {
                    String newVersion = version.getVersion();
                    // Action code 0 updates only a package that DataCleaner already has installed
                    // under that name. Otherwise the version is skipped, and the progress listener
                    // is not told.
                    if (version.getActionCode() == 0) {
                        String h5Name = version.getH5Name();
                        H5Version oldVersion = DataCleaner.getInstalledVersion(h5Name);
                        if (oldVersion == null) {
                            continue;
                        }
                        saveVersion(version);
                        continue;
                    }
                    // Other codes compare against the record keyed by the package URL; with no
                    // record the old version is "", so a new version is saved only when compare
                    // returns a positive value against "".
                    String packName = version.getUrl();
                    H5Version installVersion = RecordStore.getInstance().getRecord(packName);
                    String old = "";
                    // upToDate only records that a record exists; being current also needs compare
                    // to be 0.
                    boolean upToDate = false;
                    if (installVersion != null) {
                        old = installVersion.getVersion();
                        upToDate = true;
                    }
                    int compare = VersionComparator.compare(newVersion, old);
                    if (compare > 0) {
                        saveVersion(version);
                        continue;
                    }
                    // Example: a record exists and compare returns 0, so the listener gets 1; no
                    // record and compare at or below 0, so it gets 0.
                    OfflineUpdateTask.UpdateListener l = progressListener;
                    if (l != null) {
                        // 已经安装，且不能升级==最新版本
                        boolean hasLatest = upToDate && compare == 0;
                        l.onResult( version.getH5Name(), hasLatest ? 1 : 0);
                    }
                }
            } catch (Exception e) {
                // An exception ends the loop for the remaining versions, yet the lock is released
                // and true is still returned.
                Logger2.logException(e);
            } finally {
                lock.unlock();
            }
            return true;
        }
        return false;
    }

    public static void notifyResult(H5UpdateChecker checker, boolean success, List<H5Version> versions) {
        checker.dispatchResult(success, versions);
    }

    public static void notifyFailure(H5UpdateChecker checker) {
        checker.notifyEmpty();
    }

    public static boolean applyListUpdates(H5UpdateChecker checker, List<H5Version> versions) {
        return checker.applyUpdates(versions);
    }

    /**
     * hasNewVersion carries hasUpdate, which is false unless saveVersion ran.
     */
    public interface UpdateCallback {
        void onResult(boolean hasNewVersion, boolean success, List<H5Version> versions);
    }
}
