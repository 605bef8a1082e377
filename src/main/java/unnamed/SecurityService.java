package unnamed;

import android.app.Activity;
import android.content.Context;

/** The share service (ShareServiceRegistrar registers it): DingTalk share callbacks, share to another app, WeChat mini programs. */
public interface SecurityService {
    /** The DingTalk API that DDShareActivity hands its lifecycle and DingTalk's answers to. */
    DingTalkApi create(Activity activity);

    /** Hands a text message to the app of the given package. */
    void shareToChannel(Context context, String channel, String shareMsg, ResultListener4 listener);

    /**
     * The implementation registers the app with the configured id on first use, then passes the
     * type through unchanged.
     */
    void launchMiniProgram(String userName, String path, int miniprogramType, MiniProgramListener listener);
}
