package unnamed;

import android.app.Application;
import android.content.Context;

/** The push service (PushServiceRegistrar registers it): Umeng set-up, registration and the vendor channels. */
public interface IPushService {
    void initUmeng(Application application, String appKey, String appSecret, String channel);

    void preInitUmeng(Application application, String appKey, String channel);

    void registerPushCallback(Context context, ResultCallback4 callback);

    void registerVendorChannels(Application application, PushConfig pushConfig);

    String getRegistrationId(Context context);
}
