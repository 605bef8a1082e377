// Stand-in for the map app's crash-log library (com.autonavi.common.tool, not served): the app's settings for crash dumps and uploads.
package com.autonavi.common.tool;

import android.app.Activity;
import android.app.Application;
import com.autonavi.common.tool.http.Callback;
import com.autonavi.common.tool.upload.uploadfile.BaseUploadFile;
import java.io.File;
import java.util.List;


public interface IDumpDataSourceControler {
    BaseUploadFile createUploadFile(File err, File[] otherFiles);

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

    boolean isForceDumpHeap();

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

    String getUploadUrl(File file);

    String getVcsInfo();

    int getVersionCode();

    String getVersionName();

    boolean hasMinimapPlugin();

    boolean isDebug();

    boolean isInternetConnected();

    void nativeFileUpload(String aosPath, File uploadFile, Callback<Integer> callback);

    void onAddAlc(String dumpRecordStr);

    void onDumpEnd();

    void onDumpStart();

    boolean onDumpStartEx(Thread th, Throwable throwable, String dumpRecordStr);

    String onDumpcrashLimitUpload(String str, File file);

    boolean showSpaceInsuffDialog();

    void uploadCrashFile();

    boolean useNewUploadInterface();

    void uploadCrashFile(File err, File[] otherFiles);
}
