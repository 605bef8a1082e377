// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): images of a bundle come
// in density variants ("name@2x.png"); this picks the one for the screen when it is there.
package com.autonavi.minimap.ajx3.util;

import android.content.Context;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;

import java.io.File;

public class ImageSizeUtils {
    private static String densityName(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return density >= 3 ? "@3x" : density >= 2 ? "@2x" : "@1x";
    }

    /** The path with the size name before its extension ("a/b.png", "@2x" gives "a/b@2x.png"). */
    public static String getImagePathBySize(String path, String sizeName) {
        if (sizeName == null || sizeName.isEmpty()) {
            return path;
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 ? path + sizeName : path.substring(0, dot) + sizeName + path.substring(dot);
    }

    /** The screen's size name when that variant of the file exists on storage, else "". */
    public static String getSizeNameInFile(Context context, String filePath) {
        String sizeName = densityName(context);
        return new File(getImagePathBySize(filePath, sizeName)).exists() ? sizeName : "";
    }

    /** The screen's size name when the bundle holds that variant, else "". */
    public static String getSizeNameFromAjxFile(Context context, String fileName, int patchIndex) {
        String sizeName = densityName(context);
        return AjxFileInfo.getFileDataByPath(getImagePathBySize(fileName, sizeName), patchIndex) != null ? sizeName : "";
    }
}
