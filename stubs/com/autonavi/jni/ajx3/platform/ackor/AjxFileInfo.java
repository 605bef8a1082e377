// Stand-in for the AJX page engine's bundle file access (native, not in the tree): a "path://"
// file of the page bundles is read from the app's assets.
package com.autonavi.jni.ajx3.platform.ackor;

import com.valdevia.global.AMapAppGlobal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AjxFileInfo {
    public static final int FILE_INIT_MODE = 1;
    /** How the engine reads bundles; set to FILE_INIT_MODE when a base bundle is handed over. */
    public static int initMode;
    /** Debug builds of the engine log each bundle read. */
    public static boolean isDebug;
    private static boolean readFromSource = true;
    private static final java.util.List<String> patches = new java.util.ArrayList<>();

    public final String baseDir;
    public final String diffDir;
    public final String bundleInfo;

    /** A bundle set: the base directory, the directory of patches and the engine's bundle info. */
    public AjxFileInfo(String baseDir, String diffDir, String bundleInfo) {
        this.baseDir = baseDir;
        this.diffDir = diffDir;
        this.bundleInfo = bundleInfo;
    }

    public static void debugSetReadSource(boolean fromSource) {
        readFromSource = fromSource;
    }

    /** Adds a patch to the running bundles; the answer holds whether it was taken (twice, as read). */
    public static synchronized Parcel addPatchList(String patch) {
        boolean taken = patch != null && !patches.contains(patch);
        if (taken) {
            patches.add(patch);
        }
        return new Parcel(taken, taken);
    }

    /** The version of the loaded patch of this bundle: the stand-in reads no patch versions, so "". */
    public static String getLoadedDiffAjxFileVersion(String bundleName) {
        return "";
    }

    /** The bytes of a bundle file in one of its patches; the stand-in's bundles have one layer. */
    public static byte[] getFileDataByPath(String path, int patchIndex) {
        return getFileDataByPath(path);
    }

    /** The bundle a page path belongs to: "path://bundle/dir/file" gives "bundle". */
    public static String getBundleName(String path) {
        if (path == null) {
            return null;
        }
        String rest = path.startsWith("path://") ? path.substring("path://".length()) : path;
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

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
