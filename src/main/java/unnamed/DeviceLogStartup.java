package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.rousetime.android_startup.annotation.MultipleProcess;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs only in the named process, so the startup work below is not repeated in other processes.
 */
@MultipleProcess(process = "com.example.app")
public class DeviceLogStartup extends BaseStartup<String> {

    /**
     * Hardware version first, then device data, then exit history; each step has its own guard,
     * and the last two catch their own errors.
     */
    private void logAllDeviceInfo(Context context) {
        recordHardwareVersion(context);
        logDeviceData(context);
        logProcessExitInfo(context);
    }
    public final void recordHardwareVersion(Context context) {
        PrefsStore pref = new PrefsStore(PrefsStore.StoreType.SharedPreferences);
        String sp_version_name = pref.getString("hardware_log_version_name", "");
        String currentVersionName = AppInfo.getVersionName();
        int currentVersionCode = AppInfo.getVersionCode();
        // Runs once per version name change; later launches of the same version skip the writes
        // and the flag.
        if (!sp_version_name.equals(currentVersionName)) {
            pref.putEncryptedString("hardware_log_version_name", currentVersionName);
            pref.putInt("hardware_log_version_code", currentVersionCode);
            new HardwareLogger(context).setVersionChanged(true);
        }
    }

    /**
     * 初始化其他必要后台任务
     */
    public final void initBackgroundWork(){
        ScheduledJobManager.get().scheduleTask(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtil.deletePath(FileUtil.getPictureTempDir());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
        });
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }

    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    @Nullable
    @Override
    public String create(@NonNull Context context) {
        AppSession.getInstance().start();
        new ConfigLoader().load();
        // 按开关启动辅助模块
        initOptionalModule(context);
        // 数据清理
        DataCleaner.clean();
        // tinker冷启动数据记录
        AppInfo.prefs.putEncryptedString("SP_TINKER_COLD_BOOT_VERSION", TinkerHelper.getPatchVersion());
        //初始化其他后台任务
        initBackgroundWork();
        // Device logging is queued only after privacy consent; without it, none of the three logs
        // run on this launch.
        if (PermissionManager.isPrivacyAgreed()){
            // 设备硬件数据日志采集
            ScheduledJobManager.get().scheduleTask(()->{
                logAllDeviceInfo(context);
            });
        }
        // 延迟10秒执行
        ScheduledJobManager.getDelayed().scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                ((StartupTaskService) ServiceLocator.getService(StartupTaskService.class)).execute(1);
            }
        }, 10L, TimeUnit.SECONDS);
        // 初始化数据统计
        initStatistics(context);
        // The simple class name is the task's result value.
        return DeviceLogStartup.class.getSimpleName();
    }

    public final void initStatistics(Context context) {
        //统计设备信息
        DeviceStats.get(context).collect();
        // Clears the first-launch flag only after the device stats above have been collected.
        if (AppStateHelper.isFirstLaunch()) {
            AppStateHelper.setFirstLaunch(false);
        }
    }

    /**
     * 按开关启动辅助模块
     * @param context Context
     */
    public final void initOptionalModule(Context context) {
        if (CloudConfig.isCheckDebugEnabled()) {
            DebugDetector.start(context);
        }
    }

    public final void logProcessExitInfo(Context context) {
        // Exit reasons need API 30 (R); older devices report nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int maxNum = CloudConfig.getExitReasonMaxNum();
            // Passing 0 as the pid asks for every process of this package, capped at maxNum
            // entries.
            List<ApplicationExitInfo> traces = activityManager.getHistoricalProcessExitReasons(context.getPackageName(), 0, maxNum);
            if (traces.isEmpty()) {
                return;
            }

            // 按时间倒序
            Collections.sort(traces, new Comparator<ApplicationExitInfo>() {
                @RequiresApi(api = Build.VERSION_CODES.R)
                @Override
                public int compare(ApplicationExitInfo app1, ApplicationExitInfo app2) {
                    return Long.compare(app2.getTimestamp(), app1.getTimestamp());
                }
            });

            PrefsStore pref = new PrefsStore(PrefsStore.StoreType.SharedPreferences);
            // A stored 0 means nothing has been logged yet, so every returned entry is newer and
            // gets reported.
            long time = pref.getLong("sp_exit_process_name", 0L);

            // Read before the loop so the newest timestamp is kept even if some entries fail to
            // serialize.
            long maxTime = traces.get(0).getTimestamp();

            // Newest first, so the loop stops at the first entry not newer than the stored
            // timestamp; entries logged on an earlier run are skipped without scanning the rest.
            for (ApplicationExitInfo enter : traces) {
                if (time >= enter.getTimestamp()) {
                    break;
                }

                try {
                    byte[] pro = enter.getProcessStateSummary();
                    JSONObject exit_data = new JSONObject();
                    exit_data.put("pid", enter.getPid());
                    exit_data.put("realUid", enter.getRealUid());
                    exit_data.put("packageUid", enter.getPackageUid());
                    exit_data.put("definingUid", enter.getDefiningUid());
                    exit_data.put("process", enter.getProcessName());
                    exit_data.put("reason", enter.getReason());
                    exit_data.put("status", enter.getStatus());
                    exit_data.put("importance", enter.getImportance());
                    exit_data.put("pss", enter.getPss());
                    exit_data.put("rss", enter.getRss());
                    exit_data.put("des", enter.getDescription());
                    exit_data.put("time", enter.getTimestamp());
                    // Only the summary length is reported, never its bytes; a null summary is
                    // reported as "empty".
                    exit_data.put("state", pro == null ? "empty" : pro.length + " bytes");
                    Analytics.log("native", "exitInfo",
                            "exitInfo", exit_data.toString());
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }

            // The stored value only moves forward. With a stored 1000 and a newest entry of 1500,
            // 1500 is saved and the next run logs only exits after it.
            if (maxTime > time) {
                pref.putLong("sp_exit_process_name", maxTime);
            }
        } catch (Throwable e) {
            Logger2.logException(e);
        }
    }

    /**
     * 设备信息日志
     * @param context
     */
    public final void logDeviceData(Context context) {
        try {
            // Skips the whole device log when the APM config disables it; a failure reading the
            // config is caught below like any other error.
            boolean isPinpoint = ((ApmService) ServiceLocator.getService(ApmService.class)).getConfig().deviceLog.isEnabled();
            if (!isPinpoint) {
                return;
            }

            String brand = Build.BRAND;
            JSONObject deviceData = new JSONObject();
            // An empty or null brand is sent as an empty string; anything else is lower-cased.
            deviceData.put("brand", !TextUtils.isEmpty(brand) ? brand.toLowerCase() : "");
            deviceData.put("model", Build.MODEL);
            //设备信息
            deviceData.put("isharmony", CpuInfo.isHarmonyOs());
            deviceData.put("cpucore", CpuInfo.getCpuCoreCount() + "");
            deviceData.put("cpumax", CpuInfo.getMaxCpuFreq() + "");
            deviceData.put("cpumodel", CpuInfo.getHardware());
            deviceData.put("sysversion", Build.VERSION.RELEASE);

            deviceData.put("diu", DeviceInfo.getDiu());
            deviceData.put("adiu", DeviceInfo.getAdiu());
            deviceData.put("display", DeviceStats.get(context).getScreenWidth() + "*" + DeviceStats.get(context).getScreenHeight());

            //设备信息
            deviceData.put("diskspace", (DeviceStats.getTotalDiskSpace() / 1024.0 / 1024.0) + "");
            deviceData.put("appSpace", (DeviceStats.getAppSpace(context) / 1024.0 / 1024.0) + "");
            deviceData.put("andCacheSpace", (DeviceStats.getCacheSpace(context) / 1024.0 / 1024.0) + "");
            // Sent as returned, with no unit conversion, unlike the disk figures above.
            deviceData.put("ram", (DeviceStats.getRam()) + "");
            deviceData.put("density", (DeviceStats.get(context).getDensity()) + "");

            Analytics.log("native", "deviceData",
                    "phone_brand", deviceData.toString());

        } catch (Throwable e) {
            Logger2.logException(e);
        }
    }
}
