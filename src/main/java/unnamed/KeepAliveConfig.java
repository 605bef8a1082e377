package unnamed;

/** What the keep-alive notification shows and opens. */
public class KeepAliveConfig {
    /**
     * A class name rather than a Class, so the config carries no class reference.
     */
    private final String activityClassName;
    /**
     * On Android 8 and up the notification shows only if this names an existing channel.
     */
    private final String channelId;
    /**
     * A drawable resource id.
     */
    private final int largeIconRes;
    private final String title;
    private final String content;

    public KeepAliveConfig(String activityClassName, String channelId, int largeIconRes, String title, String content) {
        this.activityClassName = activityClassName;
        this.channelId = channelId;
        this.largeIconRes = largeIconRes;
        this.title = title;
        this.content = content;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getLargeIconRes() {
        return largeIconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
