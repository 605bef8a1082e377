package unnamed;

/**
 * One page of a launch event: its background, the link it opens, and the local files of its
 * image, gif or video once AdCacheManager has fetched them.
 */
public class AdItem {
    public String backgroundColor;
    public String backgroundImgUrl;
    public String backgroundImageMd5;
    /**
     * These paths are null on a new AdItem and are filled only once AdCacheManager has the local
     * file.
     */
    public String staticImgFilePath;
    public String gifImgFilePath;
    public String videoFilePath;
    public String jumpLink;
}
