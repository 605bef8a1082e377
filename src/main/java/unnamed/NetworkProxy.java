/*
 * Chooses a proxy for outgoing connections: it returns the system's default HTTP proxy only when
 * the caller asks and the active network is mobile, and otherwise returns null for a direct
 * connection.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.valdevia.global.AMapAppGlobal;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class NetworkProxy {
    public static Proxy getProxy() {
        return getProxy(true);
    }

    public static Proxy getProxy(boolean isWap) {
        ConnectivityManager cm = (ConnectivityManager) AMapAppGlobal.getApplication().getSystemService("connectivity");
        NetworkInfo info = null;
        try {
            info = cm.getActiveNetworkInfo();
        } catch (Throwable th) {
        }
        // Type 0 is ConnectivityManager.TYPE_MOBILE. A failed lookup leaves info null, which also
        // yields no proxy.
        if (!isWap || info == null || info.getType() != 0) {
            return null;
        }
        return getSystemProxy();
    }

    public static Proxy getSystemProxy() {
        int proxyPort = android.net.Proxy.getDefaultPort();
        String proxyHost = android.net.Proxy.getDefaultHost();
        // Needs both a non-empty host and a positive port; if building the address fails, the
        // exception is logged and null is returned.
        if (!TextUtils.isEmpty(proxyHost) && proxyPort > 0) {
            try {
                return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return null;
    }
}
