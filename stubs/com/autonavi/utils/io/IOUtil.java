// Stand-in for the map app's utility library (com.autonavi.utils, not served): stream helpers.
package com.autonavi.utils.io;

import java.io.Closeable;

public final class IOUtil {
    private IOUtil() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing to do
        }
    }
}
