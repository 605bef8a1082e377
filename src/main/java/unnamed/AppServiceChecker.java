/*
 * Reports network state for the global application: connected by mode, and whether the network
 * kind equals 1.
 */
package unnamed;

import com.valdevia.global.AMapAppGlobal;

public class AppServiceChecker {
    /**
     * 判断网络连接是否可用
     */
    public static boolean isServiceReady() {
        return NetworkUtils.isNetworkConnectedByMode(AMapAppGlobal.getApplication());
    }

    public static boolean isServiceActive() {
        return NetworkUtils.getNetworkKind(AMapAppGlobal.getApplication()) == 1;
    }
}
