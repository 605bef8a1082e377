package unnamed;

import java.net.Proxy;
import java.util.Map;

/**
 * What HttpRequestManager needs of a request.
 */
public interface NetRequest {
    String getURL();

    Map<String, String> getRequestHead();

    Map<String, String> getParams();

    byte[] getEntityBytes();

    int getConnectionTimeout();

    int getSoTimeout();

    Proxy getProxy();
}
