// Stand-in for the AMR codec library (io.kvh.media.amr, opencore-amr in a native .so, not served):
// init only prepares the codec; no native state is made.
package io.kvh.media.amr;

public class AmrDecoder {
    private static volatile boolean initialized;

    public static void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
