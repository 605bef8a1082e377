package unnamed;

import android.app.Activity;
import android.app.Application;
import com.autonavi.common.tool.http.Callback;
import java.io.File;
import java.util.List;

/**
 * The app's settings for crash dumps and their upload (DumpDataSourceAdapter hands them to the crash-log library).
 */
public interface DumpConfigProvider {
    String encrypt(String msg);

    String getABTest();

    String getAbi();

    String getAdiu();

    Application getApplication();

    File getBackupFileName();

    int getBuildNum();

    int getCheckNetWork();

    String getClientBizType();

    int getCrashLimitCount();

    long getCrashTime();

    int getCurrentCity();

    String getCurrentPage();

    double[] getCurrentPosition();

    File getDebugBackupFileName();

    String getDibv();

    String getDic();

    String getDiu();

    String getDiv();

    File getDumpHprofDataFile();

    File getErrorSoUploadDir();

    String getExternalStoragePath();

    File getHeapErrorFile();

    String getInternalStoragePath();

    String getJobName();

    String getLibSoPath();

    String getNavStr();

    File getOfflineErrorFile();

    String getOperatorName();

    String getPackageType();

    File getPluginInitErrorFile();

    List<String> getPlugins();

    String getProcessName();

    String getSaveDir();

    String getSoAbi();

    String getSoHotfixBuildName();

    String getSoHotfixPath();

    String getTaobaoID();

    String getTerminal();

    String getThreadPoolLog();

    Activity getTopActivity();

    File getUploadCrashDir();

    long getUploadMaxSize();

    String getUploadParamChannel();

    String getUploadParamKey();

    int getUploadParamProduct();

    /**
     * Takes the file, so different dumps can go to different URLs.
     */
    String getUploadUrl(File file);

    String getVcsInfo();

    int getVersionCode();

    String getVersionName();

    boolean hasMinimapPlugin();

    boolean isDebug();

    boolean isInternetConnected();

    /**
     * The callback gets the upload's result as an Integer.
     */
    void nativeFileUpload(String aosPath, File uploadFile, Callback<Integer> callback);

    void onAddAlc(String dumpRecordStr);

    void onDumpEnd();

    void onDumpStart();

    /**
     * Gets the crashing thread, its throwable and the dump record.
     */
    boolean onDumpStartEx(Thread th, Throwable throwable, String dumpRecordStr);

    String onDumpcrashLimitUpload(String str, File file);

    boolean showSpaceInsuffDialog();

    boolean useNewUploadInterface();

    String getCrashNotifyFilePath();

    String getIsFirstInstall();

    String getCurrentVersion();

    String getLastUpdateVersion();

    String getAjxVersion();
}
