package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/** The share service. */
public class SecurityServiceImpl implements SecurityService {

    @Override
    public DingTalkApi create(Activity activity) {
        // The API is made with the application context and the configured app id.
        ShareContext context = ShareContext.getInstance();
        return context.createDingTalkApi(context.getConfig().getDingTalkAppId());
    }

    @Override
    public void shareToChannel(Context context, String channel, String shareMsg, ResultListener4 listener) {
        try {
            // A missing package answers (false, false). The second flag tells whether the package
            // is installed, and the first whether the share screen was started.
            context.getPackageManager().getPackageInfo(channel, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onResult(false, false);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(channel);
        intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
        // NEW_TASK lets a non-activity context, such as the application, start the share screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            listener.onResult(true, true);
        } catch (ActivityNotFoundException e) {
            listener.onResult(false, true);
        }
    }

    @Override
    public void launchMiniProgram(String userName, String path, int miniprogramType, MiniProgramListener listener) {
        WxMiniProgramHandler handler = WxMiniProgramHandler.getInstance();
        // Registration happens only once, on the first launch, using the app id from the share
        // config.
        if (!handler.isRegistered()) {
            ShareContext context = ShareContext.getInstance();
            handler.registerApp(context.getContext(), context.getConfig().getWeChatAppId());
        }
        handler.launchMiniProgram(userName, path, miniprogramType, listener::onResult);
    }
}
