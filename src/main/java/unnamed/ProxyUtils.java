package unnamed;

import android.content.Context;

import java.net.Proxy;

/**
 * The proxy for SDK requests: the system's HTTP proxy setting, or none.
 */
public class ProxyUtils {
    public static Proxy getProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // With no host, or no port, there is no proxy and null is returned, not Proxy.NO_PROXY.
        if (host == null || host.isEmpty() || port == null) {
            return null;
        }
        try {
            return new Proxy(Proxy.Type.HTTP, new java.net.InetSocketAddress(host, Integer.parseInt(port)));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
