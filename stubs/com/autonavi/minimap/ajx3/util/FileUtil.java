// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): its file paths.
package com.autonavi.minimap.ajx3.util;

import android.content.Context;

import java.io.File;

public class FileUtil {
    public static String getExternalStorageDirectory() {
        return android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getExternalFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static String getAbsolutePath(String dir, String relativePath) {
        return new File(dir, relativePath).getAbsolutePath();
    }
}
