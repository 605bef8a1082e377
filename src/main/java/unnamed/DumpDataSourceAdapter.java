/*
 * Adapts a DumpConfigProvider to IDumpDataSourceControler by forwarding most queries and lifecycle
 * callbacks unchanged to the provider held in config. Upload work is handled here instead:
 * createUploadFile and both uploadCrashFile methods build an AmapUploadFile and pass this adapter
 * as its third argument, so any query that object makes on that argument goes back through these
 * forwarding methods. isForceDumpHeap is answered locally with false and never reaches the
 * provider. The no-argument uploadCrashFile scans the provider's crash directory and sends only
 * the most recently modified entry.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.autonavi.common.tool.IDumpDataSourceControler;
import com.autonavi.common.tool.http.Callback;
import com.autonavi.common.tool.upload.uploadfile.BaseUploadFile;

import java.io.File;
import java.util.List;

public class DumpDataSourceAdapter implements IDumpDataSourceControler {

    /**
     * Source of every forwarded value; the constructor does not check it, so a null provider only
     * fails with NullPointerException at the first forwarded call.
     */
    public final DumpConfigProvider config;

    public DumpDataSourceAdapter(DumpConfigProvider config) {
        this.config = config;
    }

    @Override
    public BaseUploadFile createUploadFile(File err, File[] otherFiles) {
        // The upload object is built but not started here; the caller decides when to upload it,
        // unlike uploadCrashFile(File, File[]) below.
        return new AmapUploadFile(err, otherFiles, this);
    }

    @Override
    public String encrypt(String msg) {
        return config.encrypt(msg);
    }

    @Override
    public String getABTest() {
        return config.getABTest();
    }

    @Override
    public String getAbi() {
        return config.getAbi();
    }

    @Override
    public String getAdiu() {
        return config.getAdiu();
    }

    @Override
    public Application getApplication() {
        return config.getApplication();
    }

    @Override
    public File getBackupFileName() {
        return config.getBackupFileName();
    }

    @Override
    public int getBuildNum() {
        return config.getBuildNum();
    }

    @Override
    public int getCheckNetWork() {
        return config.getCheckNetWork();
    }

    @Override
    public String getClientBizType() {
        return config.getClientBizType();
    }

    @Override
    public int getCrashLimitCount() {
        return config.getCrashLimitCount();
    }

    @Override
    public long getCrashTime() {
        return config.getCrashTime();
    }

    @Override
    public int getCurrentCity() {
        return config.getCurrentCity();
    }

    @Override
    public String getCurrentPage() {
        return config.getCurrentPage();
    }

    @Override
    public double[] getCurrentPosition() {
        return config.getCurrentPosition();
    }

    @Override
    public File getDebugBackupFileName() {
        return config.getDebugBackupFileName();
    }

    @Override
    public String getDibv() {
        return config.getDibv();
    }

    @Override
    public String getDic() {
        return config.getDic();
    }

    @Override
    public String getDiu() {
        return config.getDiu();
    }

    @Override
    public String getDiv() {
        return config.getDiv();
    }

    /**
     * Unlike its neighbours this answer does not depend on the provider, so changing the
     * provider's heap-dump setting has no effect through this adapter.
     */
    @Override
    public boolean isForceDumpHeap() {
        // 总是 false
        return false;
    }

    @Override
    public File getDumpHprofDataFile() {
        return config.getDumpHprofDataFile();
    }

    @Override
    public File getErrorSoUploadDir() {
        return config.getErrorSoUploadDir();
    }

    @Override
    public String getExternalStoragePath() {
        return config.getExternalStoragePath();
    }

    @Override
    public File getHeapErrorFile() {
        return config.getHeapErrorFile();
    }

    @Override
    public String getInternalStoragePath() {
        return config.getInternalStoragePath();
    }

    @Override
    public String getJobName() {
        return config.getJobName();
    }

    @Override
    public String getLibSoPath() {
        return config.getLibSoPath();
    }

    @Override
    public String getNavStr() {
        return config.getNavStr();
    }

    @Override
    public File getOfflineErrorFile() {
        return config.getOfflineErrorFile();
    }

    @Override
    public String getOperatorName() {
        return config.getOperatorName();
    }

    @Override
    public String getPackageType() {
        return config.getPackageType();
    }

    @Override
    public File getPluginInitErrorFile() {
        return config.getPluginInitErrorFile();
    }

    @Override
    public List<String> getPlugins() {
        return config.getPlugins();
    }

    @Override
    public String getProcessName() {
        return config.getProcessName();
    }

    @Override
    public String getSaveDir() {
        return config.getSaveDir();
    }

    @Override
    public String getSoAbi() {
        return config.getSoAbi();
    }

    @Override
    public String getSoHotfixBuildName() {
        return config.getSoHotfixBuildName();
    }

    @Override
    public String getSoHotfixPath() {
        return config.getSoHotfixPath();
    }

    @Override
    public String getTaobaoID() {
        return config.getTaobaoID();
    }

    @Override
    public String getTerminal() {
        return config.getTerminal();
    }

    @Override
    public String getThreadPoolLog() {
        return config.getThreadPoolLog();
    }

    @Override
    public Activity getTopActivity() {
        return config.getTopActivity();
    }

    @Override
    public File getUploadCrashDir() {
        return config.getUploadCrashDir();
    }

    @Override
    public long getUploadMaxSize() {
        return config.getUploadMaxSize();
    }

    @Override
    public String getUploadParamChannel() {
        return config.getUploadParamChannel();
    }

    @Override
    public String getUploadParamKey() {
        return config.getUploadParamKey();
    }

    @Override
    public int getUploadParamProduct() {
        return config.getUploadParamProduct();
    }

    @Override
    public String getUploadUrl(File file) {
        return config.getUploadUrl(file);
    }

    @Override
    public String getVcsInfo() {
        return config.getVcsInfo();
    }

    @Override
    public int getVersionCode() {
        return config.getVersionCode();
    }

    @Override
    public String getVersionName() {
        return config.getVersionName();
    }

    @Override
    public boolean hasMinimapPlugin() {
        return config.hasMinimapPlugin();
    }

    @Override
    public boolean isDebug() {
        return config.isDebug();
    }

    @Override
    public boolean isInternetConnected() {
        return config.isInternetConnected();
    }

    @Override
    public void nativeFileUpload(String aosPath, File uploadFile, Callback<Integer> callback) {
        config.nativeFileUpload(aosPath, uploadFile, callback);
    }

    @Override
    public void onAddAlc(String dumpRecordStr) {
        config.onAddAlc(dumpRecordStr);
    }

    @Override
    public void onDumpEnd() {
        config.onDumpEnd();
    }

    @Override
    public void onDumpStart() {
        config.onDumpStart();
    }

    /**
     * The provider's boolean is returned unchanged, so whatever the provider decides about this
     * dump start is what the caller sees.
     */
    @Override
    public boolean onDumpStartEx(Thread th, Throwable throwable, String dumpRecordStr) {
        return config.onDumpStartEx(th, throwable, dumpRecordStr);
    }

    @Override
    public String onDumpcrashLimitUpload(String str, File file) {
        return config.onDumpcrashLimitUpload(str, file);
    }

    @Override
    public boolean showSpaceInsuffDialog() {
        return config.showSpaceInsuffDialog();
    }

    @Override
    public void uploadCrashFile() {
        // Goes through the adapter's own getter, so the directory is whatever the provider returns
        // at call time.
        File crashDir = getUploadCrashDir();
        // A null, missing or non-directory path ends the call quietly with nothing uploaded.
        if (crashDir == null || !crashDir.exists() || !crashDir.isDirectory()) {
            return;
        }
        // listFiles returns null when the path cannot be listed; both that case and an empty
        // directory leave nothing to send.
        File[] files = crashDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        // Seeds with the first entry and replaces it only on a strictly newer lastModified, so
        // ties keep the earlier-listed entry; with times 100, 300, 300 the second entry wins.
        File latestFile = files[0];
        for (File f : files) {
            if (f.lastModified() > latestFile.lastModified()) {
                latestFile = f;
            }
        }
        // The chosen file is both the main file and the only extra file, and the upload starts
        // immediately.
        new AmapUploadFile(latestFile, new File[]{latestFile}, this).uploadFile();
    }

    @Override
    public boolean useNewUploadInterface() {
        return config.useNewUploadInterface();
    }

    @Override
    public void uploadCrashFile(File err, File[] otherFiles) {
        // Same construction as createUploadFile, but the upload is started right away instead of
        // being returned.
        BaseUploadFile uploadFile = new AmapUploadFile(err, otherFiles, this);
        uploadFile.uploadFile();
    }
}
