package unnamed;

import java.net.Proxy;
import java.util.Map;

/**
 * Base of HTTP requests: timeouts and proxy; URL, headers, parameters and body come from the
 * subclass.
 */
public abstract class AbstractNetRequest implements NetRequest {
    /**
     * Both timeouts start at 20000 until a setter changes them. The setters do no range check, so
     * zero or negative values are kept as given.
     */
    private int soTimeout = 20000;
    private int connectionTimeout = 20000;
    /**
     * Null until setProxy is called, and getProxy then returns null.
     */
    private Proxy proxy;

    public void setSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    @Override
    public int getSoTimeout() {
        return soTimeout;
    }

    @Override
    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public Proxy getProxy() {
        return proxy;
    }

    public abstract String getSDKName();

    @Override
    public abstract Map<String, String> getParams();
}
