/*
 * Implements IPushService on top of the Umeng push SDK. preInitUmeng and initUmeng configure the
 * SDK, and registerPushCallback registers the device and forwards the token or error to a
 * ResultCallback4. registerVendorChannels registers five vendor push channels using keys from
 * PushConfig. getRegistrationId reads the id held by the PushAgent.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public final class UmengPushRegistrar implements IPushService {

    @Override
    public void initUmeng(Application application, String appKey, String appSecret,
                          String channel) {
        // The argument order differs from this method's: app key, channel, the phone device type,
        // then the secret.
        UMConfigure.init(application, appKey,
                channel, UMConfigure.DEVICE_TYPE_PHONE, appSecret);
    }

    @Override
    public void preInitUmeng(Application application, String appKey, String channel) {
        // Takes only the app key and channel; the secret is supplied later through initUmeng.
        UMConfigure.preInit(application, appKey, channel);
    }

    @Override
    public void registerPushCallback(Context context, ResultCallback4 callback) {
        // The package listener is turned off before registering, on the same PushAgent instance
        // that register uses.
        PushAgent.getInstance(context).setPackageListenerEnable(false);

        // Success and failure are forwarded unchanged, so the caller receives the raw device token
        // or the SDK's error code and description.
        PushAgent.getInstance(context).register(new UPushRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                callback.onSuccess(deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                callback.onFailure(errCode, errDesc);
            }
        });
    }

    @Override
    public void registerVendorChannels(Application application, PushConfig pushConfig) {
        // Each vendor registrar gets the credentials it takes from PushConfig. Huawei receives
        // only the application context and Vivo only the application.
        MiPushRegistar.register(application, pushConfig.getXiaomiAppId(), pushConfig.getXiaomiAppKey());
        MeizuRegister.register(application, pushConfig.getMeizuAppId(), pushConfig.getMeizuAppKey());
        OppoRegister.register(application, pushConfig.getOppoAppKey(), pushConfig.getOppoAppSecret());
        HuaWeiRegister.register(application.getApplicationContext());
        VivoRegister.register(application);
    }

    @Override
    public String getRegistrationId(Context context) {
        // Reads what the PushAgent currently holds.
        return PushAgent.getInstance(context).getRegistrationId();
    }
}
