package unnamed;

import android.content.Context;

import com.valdevia.global.AMapAppGlobal;

/** The share module's context: the app, the channels' app ids, and the channel APIs made from them. */
public class ShareContext {
    private static final ShareContext INSTANCE = new ShareContext();
    /**
     * There is one config for the process, and its app ids are null until the app sets them.
     */
    private final ShareConfig config = new ShareConfig();

    public static ShareContext getInstance() {
        return INSTANCE;
    }

    public ShareConfig getConfig() {
        return config;
    }

    public Context getContext() {
        // This is always the application, so channel APIs never hold on to an activity.
        return AMapAppGlobal.getApplication();
    }

    public DingTalkApi createDingTalkApi(String appId) {
        // Each call makes and registers a new API; nothing is cached between calls.
        DingTalkApi api = new DingTalkApiDelegate();
        api.registerApp(getContext(), appId, true);
        return api;
    }

    /** The channels' app ids (set by the app at start) and the debug switch. */
    public static class ShareConfig {
        private String dingTalkAppId;
        private String weChatAppId;
        private boolean debug;

        public String getDingTalkAppId() {
            return dingTalkAppId;
        }

        public void setDingTalkAppId(String dingTalkAppId) {
            this.dingTalkAppId = dingTalkAppId;
        }

        public String getWeChatAppId() {
            return weChatAppId;
        }

        public void setWeChatAppId(String weChatAppId) {
            this.weChatAppId = weChatAppId;
        }

        public boolean isDebug() {
            return debug;
        }

        /**
         * The debug flag is only stored here, and callers read it through isDebug.
         */
        public void setDebug(boolean debug) {
            this.debug = debug;
        }
    }
}
