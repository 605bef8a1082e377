// Stand-in for the AJX page engine's bundle file access (native, not in the tree): a "path://"
// file of the page bundles is read from the app's assets.
package com.autonavi.jni.ajx3.platform.ackor;

import com.valdevia.global.AMapAppGlobal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AjxFileInfo {

    /** The bytes of a bundle file ("path://dir/file" or "dir/file"), or null when there is none. */
    public static byte[] getFileDataByPath(String path) {
        if (path == null) {
            return null;
        }
        String asset = path.startsWith("path://") ? path.substring("path://".length()) : path;
        try (InputStream in = AMapAppGlobal.getApplication().getAssets().open(asset)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
