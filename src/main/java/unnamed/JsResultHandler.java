package unnamed;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * 接收 {@link JsFunctionCallback} 的处理接口
 */

public interface JsResultHandler {
    /**
     * Takes a JsFunctionCallback from the JS side.
     */
    void handleCallback(JsFunctionCallback callback);
}
