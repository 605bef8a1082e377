package unnamed;

/** One launch-event file that AdCacheManager keeps on disk: its id and its path. */
public class CachedFile {
    /**
     * Both fields are null until set; nothing here checks them.
     */
    public String id;
    public String filePath;
}
