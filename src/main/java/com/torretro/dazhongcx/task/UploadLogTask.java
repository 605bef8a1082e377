/*
 * Uploads the app's log database in response to a push carrying a task id. run copies the database
 * at the configured path into the SDK log directory under a millisecond-timestamp name, posts the
 * task id to the startUpload endpoint, then zips the copy and posts the zip to uploadCacheFile
 * with the file name and task id in the query string. Both the zip and the copied database are
 * deleted afterwards whatever the server returned. An unset source path or a failed copy ends the
 * run before any request is made.
 */
package com.torretro.dazhongcx.task;

import android.text.TextUtils;

import com.ixdevan.DZSDKConfig;
import com.ixdevan.module.base.LogTagUtils;
import com.ixdevan.util.FileUtils;
import com.ixdevan.util.HttpUtils;
import com.torretro.dazhongcx.utils.Constants;
import com.ixdevan.module.business.helper.HttpHostHelper;

import java.io.File;

public class UploadLogTask implements Runnable {

    private String taskId;

    public UploadLogTask(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public void run() {
        String originLogFilePath = Constants.getLogDBSavePath();

        // Constants must have been given the database path; until then it is null and nothing is
        // uploaded.
        if (TextUtils.isEmpty(originLogFilePath)) {
            return;
        }
        File saveFile = new File(FileUtils.ensureDirectory(DZSDKConfig.logDir));
        // The copy is named by the current time in milliseconds plus ".db", placed in the log
        // directory, which is created if needed.
        String newLogFilePath = FileUtils.copyFileTo(originLogFilePath, saveFile, System.currentTimeMillis() + ".db");

        if (TextUtils.isEmpty(newLogFilePath)||!(new File(newLogFilePath).exists())) {
            return;
        }
        /*上报日志文件*/
        this.logUploadResult(HttpHostHelper.getServerHost() + "dzcx_cz/m/file/startUpload", this.taskId);
        /*上传日志文件*/
        this.uploadLogFile(HttpHostHelper.getServerHost() + "dzcx_cz/m/file/uploadCacheFile", newLogFilePath, this.taskId);
    }

    /**
     * Tells the server the upload for this task id is starting; the response is only logged and
     * does not affect the upload.
     */
    private void logUploadResult(String postUrl, String uploadTaskId) {
        LogTagUtils.logPush("上传日志 uploadTaskId :" + postUrl + "  ---- ID：" + uploadTaskId);
        String postResult = HttpUtils.postWithTaskId(postUrl, uploadTaskId);
        LogTagUtils.logPush("上传日志 更改状态结果:" + postResult);
    }

    private void uploadLogFile(String postUri, String uploadFilePath, String uploadTaskId) {
        String zipFileName = FileUtils.zipFileInPlace(uploadFilePath);
        // The server file name is the last "/" segment of the zip path, so "a/b/c.zip" gives
        // "c.zip".
        String[] strings = zipFileName.split("/");
        String uploadFileName = "?fileName=" + strings[strings.length - 1];
        String taskId = "&taskId=" + uploadTaskId;
        // Produces, for example, host + ".../uploadCacheFile?fileName=c.zip&taskId=7".
        String uploadUri = postUri + uploadFileName + taskId;
        String uploadResult = HttpUtils.uploadFile(uploadUri, zipFileName);
        LogTagUtils.logPush("上传文件结果：" + uploadResult);
        // Cleanup runs regardless of the upload result, removing the zip first and then the copied
        // database.
        File zipFile = new File(zipFileName);
        if (zipFile.exists()) {
            FileUtils.deleteRecursively(zipFile);
            LogTagUtils.logPush("成功删除备份ZIP文件 path-->" + zipFile.getAbsolutePath());
        }
        File okFile = new File(uploadFilePath);
        if (okFile.exists()) {
            FileUtils.deleteRecursively(okFile);
            LogTagUtils.logPush("成功删除写入文件 path-->" + okFile.getAbsolutePath());
        }
    }
}
