// Stand-in: the map app's utility library (not served): file checks.
package com.autonavi.utils.io;

import java.io.File;

public class FileUtil {
    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }
}
