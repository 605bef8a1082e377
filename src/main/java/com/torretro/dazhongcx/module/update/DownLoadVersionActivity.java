/*
 * Shows an upgrade prompt from the UpgradeResult carried in the launching intent and, on request,
 * downloads the new APK to external storage and passes it to DZIntentUtils.installApk. start
 * launches the screen, and onCreate and onNewIntent both go through loadUpgradeInfo, which accepts
 * only the first result before initViews wires the buttons. Tapping download asks for storage
 * permissions and checks that storage is mounted. startDownload then writes to a timestamped file
 * and updates the progress views. A failure restores the prompt and saves a log entry, and a
 * success records the file path and starts the install. The back key is swallowed, so only the
 * buttons or a download outcome close the screen.
 */
package com.torretro.dazhongcx.module.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdevan.module.base.LogTagUtils;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.bean.UpgradeResult;
import com.ixdevan.module.business.core.http.download.DownloadProgressListener;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.manager.DownLoadFileManager;
import com.ixdevan.module.business.service.ExecutorServices;
import com.ixdevan.util.DZIntentUtils;
import com.ixdevan.util.FileUtils;
import com.ixdevan.util.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.base.BaseApplication;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.manager.UserInfoManager;

import java.io.File;

import rx.functions.Action1;

/**
 * 下载新版本
 */
public class DownLoadVersionActivity extends BaseActivity {

    private UpgradeResult upgradeResult;

    private ProgressBar progressBar;

    private TextView descriptionView;

    private TextView descView;

    private TextView percentageView;

    private Button waitDownloadButton;

    private Button nowDownloadButton;

    /**
     * Keeps the previous download target so that a retry can delete it before a new file is
     * created.
     */
    private File upgradeFile;

    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added; CLEAR_TOP
     * removes activities stacked above an existing instance.
     */
    public static void start(UpgradeResult upgradeResult) {
        Context context = BaseApplication.getApplicationContext();
        Intent intent = new Intent(BaseApplication.getApplicationContext(), DownLoadVersionActivity.class);
        intent.putExtra("upgrade_info", upgradeResult);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Once a result has been loaded, loadUpgradeInfo returns false here, so the prompt already
        // shown stays unchanged.
        if (loadUpgradeInfo(getIntent())) {
            initViews();
        } else {
            LogTagUtils.logUpgrade("receive new intent do nothing");
        }
    }

    /**
     * Returns true only when no result is held yet and the intent carries a non-null
     * "upgrade_info" extra. A null intent or a missing extra finishes the activity.
     */
    private synchronized boolean loadUpgradeInfo(Intent intent) {
        if (upgradeResult != null) {
            LogTagUtils.logUpgrade("receive  intent, but the upgrade info is not null,so return ");
            return false;
        }
        if (intent == null) {
            finish();
            return false;
        }
        upgradeResult = (UpgradeResult) intent.getSerializableExtra("upgrade_info");
        if (upgradeResult == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(com.amap.api.navi.R.layout.amap_navi_navi_sdk_multi_route_bubble_layout);
        // initViews dereferences upgradeResult, so it runs only after a successful load.
        if (loadUpgradeInfo(getIntent())) {
            initViews();
        }
    }

    private void initViews() {

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        waitDownloadButton = (Button) findViewById(R.id.bt_waitDownLoad);
        nowDownloadButton = (Button) findViewById(R.id.bt_nowDownLoad);
        percentageView = (TextView) findViewById(R.id.tv_percentage);

        descriptionView = (TextView) findViewById(R.id.tv_new);
        descriptionView.setText(upgradeResult.getDescription());
        descView = (TextView) findViewById(R.id.tv_desc);


        // A recommended upgrade offers a "wait" button that closes the top activity. Otherwise
        // that button is hidden and downloading is the only choice.
        if (upgradeResult.isRecUpgrade()) {
            waitDownloadButton.setVisibility(View.VISIBLE);
            waitDownloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogAutoHelper.onClick(v);
                    AppActivityManager.getAppManager().finishTopActivity();
                }
            });
        } else {
            waitDownloadButton.setVisibility(View.GONE);
        }

        nowDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                // The download button is hidden and the progress bar shown before the permission
                // answer arrives, so the button cannot be tapped a second time meanwhile.
                nowDownloadButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                descView.setText(R.string.downloading);
                checkStoragePermission();
            }
        });
    }

    private void checkStoragePermission() {
        // The subscriber receives a single Boolean that is true only when both permissions are
        // granted. Denial finishes the screen, and unmounted storage shows a toast and stops
        // without downloading.
        new RxPermissions(this).request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onPermissionResult((Boolean) o);
                    }

                    public void onPermissionResult(Boolean allGranted) {
                        if (allGranted) {
                            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                ToastUtils.show("当前Sdcard不可用，请检查您的Sdcard");
                                return;
                            }
                            startDownload();
                        } else {
                            finish();
                        }
                    }
                });
    }

    private void startDownload() {
        waitDownloadButton.setVisibility(View.GONE);
        nowDownloadButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        descView.setText("正在下载更新");
        // The old file is deleted on a background executor so that file I/O stays off the UI
        // thread.
        if (upgradeFile != null && upgradeFile.exists()) {
            File deleteFile = upgradeFile;
            LogTagUtils.logUpgrade("delete old upgrade file :" + deleteFile.getAbsolutePath());
            deleteUpgradeFile(deleteFile);
        }
        // The name is built from the current millisecond count, for example 12345_update.apk. A
        // retry therefore never reuses the name of the file that is still being deleted
        // asynchronously.
        upgradeFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + "_update.apk");
        DownLoadFileManager.getInstance().downloadFile(upgradeResult.getUrl(), upgradeFile, new DownloadProgressListener() {
            @Override
            public void onProgress(long currentBytes, long totalBytes, boolean done) {
                // Multiplying by 100 before the integer division keeps precision: 512 of 2048
                // bytes gives 51200 / 2048 = 25.
                int process = (int) ((currentBytes * 100) / totalBytes);
                LogTagUtils.logUpgrade("process:" + process);
                progressBar.setProgress(process);
                percentageView.setText(process + "%");
            }

            @Override
            public void onFailure(String msg) {
                LogTagUtils.logUpgrade("onFailure:" + msg);
                resetDownloadViews();
                saveUpgradeLog(msg);
            }

            @Override
            public void onSuccess(File file) {
                // A reported success with a null or absent file is handled like a failure.
                if (file == null || !file.exists()) {
                    resetDownloadViews();
                    saveUpgradeLog("下载成功,但是检测到文件不存在");
                } else {
                    String fileAbsolutePath = file.getAbsolutePath();
                    LogTagUtils.logUpgrade("onSuccess:" + fileAbsolutePath);
                    // The cached path is saved before the install is launched, and the prompt is
                    // then closed.
                    UserInfoManager.getInstance().setUpgradeCachePath(fileAbsolutePath);
                    DZIntentUtils.installApk(file, false);
                    AppActivityManager.getAppManager().finishTopActivity();
                }
            }
        });
    }

    /**
     * Returns the screen to its pre-download prompt state. The wait button reappears only for
     * recommended upgrades, and the progress bar is zeroed so that the next attempt starts at 0.
     */
    private void resetDownloadViews() {
        ToastUtils.show("下载失败，请检查您的网络后，重新下载！");
        descView.setText("有新的更新");
        percentageView.setText("");
        if (upgradeResult.isRecUpgrade()) {
            waitDownloadButton.setVisibility(View.VISIBLE);
        }
        nowDownloadButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
    }

    /**
     * Wraps the message in a LogInfo tagged "upgrade" and passes it to LogAutoHelper.saveLogo.
     */
    private void saveUpgradeLog(String msg) {
        LogInfo logInfo = new LogInfo("upgrade", msg);
        LogAutoHelper.saveLogo(logInfo);
    }

    private void deleteUpgradeFile(final File deleteFile) {
        ExecutorServices.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteRecursively(deleteFile);
            }
        });
    }


    /**
     * Consumes the back key-down event so that the key never reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         *  * 监听返回按钮功能
         * */
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The empty body pairs with onKeyDown, so a back press that arrives through this path also
     * leaves the screen open.
     */
    @Override
    public void onBackPressed() {

    }

}
