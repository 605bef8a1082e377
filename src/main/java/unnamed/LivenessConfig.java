package unnamed;

import android.media.projection.MediaProjection;

/** How the host starts a Megvii liveness detection (LivenessStarter.startLiveness). */
public class LivenessConfig {
    /**
     * This stays null unless the host sets one; this class checks none of its values.
     */
    private MediaProjection mediaProjection;
    private String language;
    private int verticalDetection = 3;
    private boolean showLogo;
    private String host;
    private boolean autoAdjustVolume;
    /**
     * Default 50 when the host sets none; no range is enforced here.
     */
    private int suggestVolume = 50;
    /**
     * Null until the host sets a token.
     */
    private String bizToken;

    public MediaProjection getMediaProjection() { return mediaProjection; }
    public void setMediaProjection(MediaProjection mediaProjection) { this.mediaProjection = mediaProjection; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    /** The vertical-detection mode the detect pages read as an int (default 3). */
    public int isVerticalDetection() { return verticalDetection; }
    public void setVerticalDetection(int verticalDetection) { this.verticalDetection = verticalDetection; }
    public boolean isShowLogo() { return showLogo; }
    public void setShowLogo(boolean showLogo) { this.showLogo = showLogo; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public boolean isAutoAdjustVolume() { return autoAdjustVolume; }
    public void setAutoAdjustVolume(boolean autoAdjustVolume) { this.autoAdjustVolume = autoAdjustVolume; }
    public int getSuggestVolume() { return suggestVolume; }
    public void setSuggestVolume(int suggestVolume) { this.suggestVolume = suggestVolume; }
    public String getBizToken() { return bizToken; }
    public void setBizToken(String bizToken) { this.bizToken = bizToken; }
}
