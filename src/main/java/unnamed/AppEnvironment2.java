/*
 * Contract for host-app state: device, user and version identifiers, debug and network status, the
 * current Application and Activity, push token storage, a config listener hook, getDic and the
 * user agent.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public interface AppEnvironment2 {

    String getDeviceId();

    boolean isDebug();

    String getAppVersion();

    String getUserId();

    Application getApplication();

    Activity getCurrentActivity();

    boolean isInternetConnected();

    void setPushToken(String token);

    String getPushToken();

    void registerListener(ConfigBridge.ConfigItem item);

    String getDic();

    void setUserAgent(String ua);
}
