// Stand-in for the MNN inference engine (native, not served): no model runs here, so a session
// gives no result.
package com.taobao.android.mnn;

public class MNNProxy {
    private static final MNNProxy INSTANCE = new MNNProxy();

    public static MNNProxy getInstance() {
        return INSTANCE;
    }

    /** The scene the model finds in the picture; null, as there is no engine. */
    public String runSession(String firstScene, String picturePath, String nextScene) {
        return null;
    }
}
