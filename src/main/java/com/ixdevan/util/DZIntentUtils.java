package com.ixdevan.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.ixdevan.module.base.app.AppContext;

import java.io.File;

/**
 * 系统页面的跳转
 */
public class DZIntentUtils {
    /**
     * 打开系统安装界面安装 apk
     *
     * @param newTask 是否在新任务中打开
     */
    public static void installApk(File apk, boolean newTask) {
        Context context = AppContext.getAppContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
