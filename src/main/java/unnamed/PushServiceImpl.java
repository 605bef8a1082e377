package unnamed;

import android.app.Application;
import android.content.Context;

/** The push service: Umeng with its Agoo vendor channels (UmengPushRegistrar). */
public class PushServiceImpl implements IPushService {
    private final IPushService umeng = new UmengPushRegistrar();

    @Override
    public void initUmeng(Application application, String appKey, String appSecret, String channel) {
        umeng.initUmeng(application, appKey, appSecret, channel);
    }

    @Override
    public void preInitUmeng(Application application, String appKey, String channel) {
        umeng.preInitUmeng(application, appKey, channel);
    }

    @Override
    public void registerPushCallback(Context context, ResultCallback4 callback) {
        umeng.registerPushCallback(context, callback);
    }

    @Override
    public void registerVendorChannels(Application application, PushConfig pushConfig) {
        umeng.registerVendorChannels(application, pushConfig);
    }

    @Override
    public String getRegistrationId(Context context) {
        return umeng.getRegistrationId(context);
    }
}
